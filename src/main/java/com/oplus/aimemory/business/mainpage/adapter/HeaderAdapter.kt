/*
 * Shows exactly one header row in a RecyclerView, bound from a single HeaderModel that callers
 * replace through setHeader.
 */
package com.oplus.aimemory.business.mainpage.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.oplus.aimemory.business.mainpage.HeaderModel
import com.oplus.aimemory.business.mainpage.R
import com.oplus.aimemory.business.mainpage.databinding.LayoutCollectHeaderBinding
import com.oplus.aimemory.ext.getStringRes

class HeaderAdapter : RecyclerView.Adapter<MainBindingHolder.HeaderHolder>() {
    /**
     * Starts with a zero count and the article_text string, so the row has content before any
     * setHeader call; getStringRes runs when the adapter is constructed.
     */
    private var header: HeaderModel = HeaderModel(0, getStringRes(R.string.article_text))
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MainBindingHolder.HeaderHolder {
        val binding = LayoutCollectHeaderBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return MainBindingHolder.HeaderHolder(binding)
    }

    override fun onBindViewHolder(holder: MainBindingHolder.HeaderHolder, position: Int) {
        // Binds with both flags false; position is ignored because there is only one row.
        holder.bind(header, false, false)
    }

    override fun getItemCount(): Int {
        return 1
    }

    fun setHeader(header: HeaderModel) {
        this.header = header
        // Only position 0 exists, so refreshing it rebinds the whole header.
        notifyItemChanged(0)
    }
}
