/*
 * DiffUtil pairs MemoryData items by id and rebinds a pair only when == reports them unequal.
 */
package com.oplus.aimemory.business.detail.diff

import androidx.recyclerview.widget.DiffUtil
import com.oplus.aimemory.base.model.MemoryData

class MediaItemDiffCallback : DiffUtil.ItemCallback<MemoryData>() {

    override fun areItemsTheSame(oldItem: MemoryData, newItem: MemoryData): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: MemoryData, newItem: MemoryData): Boolean {
        return oldItem == newItem
    }
}
