/*
 * Binds a memory to one of two row layouts. Both bind methods attach a view binding to the already
 * inflated itemView and share bindCommon, and the single-image row also loads an image with Glide.
 * bindCommon sets a new click listener on every bind, so a recycled row always acts on its current
 * memory and edit mode.
 */
package com.oplus.aimemory.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.bumptech.glide.Glide
import com.oplus.aimemory.DateFormatUtils
import com.oplus.aimemory.base.CommonOperationUtils
import com.oplus.aimemory.base.adapter.BaseViewHolder
import com.oplus.aimemory.db.bean.MemoryCoreField
import com.oplus.aimemory.list.databinding.SearchModelItemTextBinding
import com.oplus.aimemory.list.databinding.SearchModelSingleImageBinding
import com.oplus.aimemory.list.listener.MemoryItemListener
import com.oplus.aimemory.list.util.KeywordTextUtils

/**
 * A row of CommonListAdapter (search_model_item_text or search_model_single_image): title, text with the keyword
 * highlighted, time, the image of single-image rows, and the check box in edit mode. A click toggles the check box
 * in edit mode and opens the memory otherwise.
 */
class CommonListViewHolder(itemView: View, private val listener: MemoryItemListener?) : BaseViewHolder(itemView) {

    object FACTORY {
        fun create(@LayoutRes layout: Int, parent: ViewGroup, context: Context, listener: MemoryItemListener?): CommonListViewHolder {
            // attachToRoot is false because the RecyclerView adds the row itself.
            return CommonListViewHolder(LayoutInflater.from(context).inflate(layout, parent, false), listener)
        }
    }

    fun bindMemoryTextItem(
        context: Context, keyword: String?, memory: MemoryCoreField, selected: Boolean, editMode: Boolean, position: Int
    ) {
        // bind only looks up views in itemView, so it must match the layout the row was created
        // from.
        val binding = SearchModelItemTextBinding.bind(itemView)
        bindCommon(context, keyword, memory, selected, editMode, binding.tvTitle, binding.contentText, binding.contentTime,
            binding.checkSelection)
    }

    fun bindMemoryItem(
        context: Context, keyword: String?, memory: MemoryCoreField, selected: Boolean, editMode: Boolean, position: Int
    ) {
        val binding = SearchModelSingleImageBinding.bind(itemView)
        bindCommon(context, keyword, memory, selected, editMode, binding.tvTitle, binding.contentText, binding.contentTime,
            binding.checkSelection)
        // Only the first image of the memory is shown.
        Glide.with(binding.imageContainer).load(memory.imageList.firstOrNull()).into(binding.imageContainer)
    }

    private fun bindCommon(
        context: Context, keyword: String?, memory: MemoryCoreField, selected: Boolean, editMode: Boolean,
        title: android.widget.TextView, content: android.widget.TextView, time: android.widget.TextView,
        check: android.widget.CompoundButton
    ) {
        title.text = CommonOperationUtils.resolveTitle(memory.dataAbstract?.title, "${memory.appName}")
        val text = memory.dataText
        content.text = if (keyword.isNullOrEmpty()) {
            text
        } else {
            // Only the first case-insensitive match is highlighted; e.g. keyword "milk" in "Buy
            // Milk" gives the pair (4, "milk").
            KeywordTextUtils.highlightKeywords(context, text, listOf(text.indexOf(keyword, ignoreCase = true) to keyword))
        }
        time.text = DateFormatUtils.formatTime(memory.createdTime)
        // Outside edit mode the check box is GONE and takes no space.
        check.visibility = if (editMode) View.VISIBLE else View.GONE
        // isChecked is set on every bind so a recycled row doesn't keep the previous row's check.
        check.isChecked = selected
        itemView.setOnClickListener { view ->
            if (editMode) {
                // toggle() runs first, so the listener gets the new checked state.
                check.toggle()
                listener?.onItemSelectionChanged(memory, check.isChecked)
            } else {
                listener?.onItemViewClicked(memory, view)
            }
        }
    }
}
