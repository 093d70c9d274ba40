/*
 * Holds a placeholder row view; bind leaves the view untouched.
 */
package com.oplus.support.dmp.aiask.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PlaceholderViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {

    fun bind() {
    }
}
