/*
 * Tells a RecyclerView diff which rows are the same item and whether their contents changed,
 * matching MemoryData rows by id and linked-collection size and other rows by equality.
 */
package com.oplus.aimemory.base.diff

import androidx.recyclerview.widget.DiffUtil
import com.oplus.aimemory.base.model.MemoryData
import com.oplus.aimemory.base.model.ViewTyped

/**
 * 列表条目差异比较
 */
class ItemDiffCallback : DiffUtil.ItemCallback<ViewTyped>() {
    override fun areItemsTheSame(oldItem: ViewTyped, newItem: ViewTyped): Boolean {
        return if (oldItem is MemoryData && newItem is MemoryData) {
            // A changed collection size makes DiffUtil treat the row as removed and re-inserted,
            // not rebound in place.
            oldItem.id == newItem.id && oldItem.associatedMemoryCollection.size == newItem.associatedMemoryCollection.size
        } else oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: ViewTyped, newItem: ViewTyped): Boolean {
        return oldItem == newItem
    }
}
