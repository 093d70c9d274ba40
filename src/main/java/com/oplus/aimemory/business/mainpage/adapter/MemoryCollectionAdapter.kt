/*
 * Pages BaseUIModel items into single-image memory cards, and every row uses the same layout
 * whatever the item's concrete type. Binding wires click and long-click callbacks, which the host
 * installs through the two setters, and then hands drawing to the holder. The companion diff
 * callback decides which items are the same and whether they need a redraw.
 */
package com.oplus.aimemory.business.mainpage.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.paging.PagingDataAdapter
import com.oplus.aimemory.business.mainpage.BaseUIModel
import com.oplus.aimemory.business.mainpage.MemoryUIModel
import com.oplus.aimemory.business.mainpage.databinding.MemoryModelNewSingleImageBinding
import com.oplus.aimemory.utils.ViewAnimUtils

class MemoryCollectionAdapter : PagingDataAdapter<BaseUIModel, MainBindingHolder>(DIFF_CALLBACK) {

    /**
     * Both listeners are optional; while one is null its gesture does nothing beyond the built-in
     * feedback.
     */
    private var itemClickListener: ((BaseUIModel, Int) -> Unit)? = null
    private var longClickListener: ((BaseUIModel, Int, View) -> Unit)? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainBindingHolder {
        val binding = MemoryModelNewSingleImageBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return MainBindingHolder.SingleImageHolder(binding)
    }

    override fun onBindViewHolder(holder: MainBindingHolder, position: Int) {
        // getItem returns null for a placeholder that has not loaded yet; such a row gets no
        // listeners and no bind, only the press feedback below.
        getItem(position)?.let { item ->
            holder.itemView.setOnClickListener {
                // position is captured when the row is bound, not looked up at click time.
                itemClickListener?.invoke(item, position)
            }
            holder.itemView.setOnLongClickListener {
                ViewAnimUtils.hapticLight(holder.itemView)
                longClickListener?.invoke(item, position, it)
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                true
            }
            holder.bind(item, false, false)
        }
        ViewAnimUtils.bindPressFeedbackSelf(holder.itemView)
    }

    fun setOnItemClickListener(listener: ((BaseUIModel, Int) -> Unit)?) {
        itemClickListener = listener
    }

    fun setOnItemLongClickListener(listener: ((BaseUIModel, Int, View) -> Unit)?) {
        longClickListener = listener
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<BaseUIModel>() {

            // 概览类型相同，并且id也相同，则认为是同一个item
            override fun areItemsTheSame(oldItem: BaseUIModel, newItem: BaseUIModel): Boolean {
                return if (oldItem is MemoryUIModel && newItem is MemoryUIModel) {
                    oldItem.memoryId == newItem.memoryId
                } else {
                    // Non-memory items, and a memory item paired with an item of another type,
                    // fall back to full equality.
                    oldItem == newItem
                }
            }

            // 如果内容没变化就不刷新
            override fun areContentsTheSame(oldItem: BaseUIModel, newItem: BaseUIModel): Boolean {
                return oldItem == newItem
            }
        }
    }
}
