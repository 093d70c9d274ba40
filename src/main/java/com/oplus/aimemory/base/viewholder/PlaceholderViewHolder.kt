/*
 * Holder for placeholder rows in the paged memory list; bind does nothing, so the row shows only
 * what its layout inflates.
 */
package com.oplus.aimemory.base.viewholder

import com.oplus.aimemory.base.adapter.PagingMemoryAdapter
import com.oplus.aimemory.base.databinding.MemoryPlaceholderItemBinding
import com.oplus.aimemory.base.model.ViewTyped

/**
 * Placeholder item; binds no data.
 */
internal class PlaceholderViewHolder(
    private val binding: MemoryPlaceholderItemBinding
): PagingMemoryAdapter.MemoryItemViewHolder(binding.root) {
    override fun bind(
        data: ViewTyped,
        selected: Boolean,
        editMode: Boolean,
        position: Int,
        disableLongClick: Boolean
    ) {}
}
