/*
 * Shows a fixed, localized label for the other related content row; the holder keeps no item
 * state, so bind takes no arguments.
 */
package com.oplus.support.dmp.aiask.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oplus.support.dmp.aiask.R

class MoreResultViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {

    private val moreTextView = rootView.findViewById<TextView>(R.id.ai_ask_panel_more_result_tv)

    fun bind() {
        moreTextView.text = rootView.context.resources.getString(R.string.ai_ask_other_related_content)
    }

}
