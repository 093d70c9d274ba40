/*
 * Shows one "see all sources" row whose string argument is the total reference count as text, so a
 * list of five items passes "5".
 */
package com.oplus.support.dmp.aiask.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oplus.dmp.sdk.aiask.data.Reference
import com.oplus.support.dmp.aiask.R

class MoreViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
    private val titleView: TextView = view.findViewById(R.id.ai_ask_item_more_title)

    fun bind(items: List<Reference>) {
        titleView.text = view.context.resources.getString(R.string.ai_ask_see_all_sources, items.size.toString())
    }
}
