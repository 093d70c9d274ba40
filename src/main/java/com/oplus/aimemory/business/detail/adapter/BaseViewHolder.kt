/*
 * An empty abstract RecyclerView view holder that adds nothing to its superclass.
 */
package com.oplus.aimemory.business.detail.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
}
