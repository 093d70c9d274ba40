/*
 * Wraps one TextView found by the given ID, and the cast fails at construction if no TextView is
 * found. A null title clears the text.
 */
package com.oplus.support.dmp.aiask.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class TitleViewHolder(itemView: View, titleID: Int) : RecyclerView.ViewHolder(itemView) {

    private var titleView: TextView? = itemView.findViewById<View>(titleID) as TextView

    fun setTitle(title: String?) {
        titleView?.text = title
    }
}
