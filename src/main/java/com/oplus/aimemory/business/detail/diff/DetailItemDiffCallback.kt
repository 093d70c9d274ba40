/*
 * MemoryLabel rows are matched by id and counted as changed whenever == finds them unequal.
 */
package com.oplus.aimemory.business.detail.diff

import androidx.recyclerview.widget.DiffUtil
import com.oplus.aimemory.business.detail.model.MemoryLabel

class DetailItemDiffCallback : DiffUtil.ItemCallback<MemoryLabel>() {

    override fun areItemsTheSame(oldItem: MemoryLabel, newItem: MemoryLabel): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: MemoryLabel, newItem: MemoryLabel): Boolean {
        return oldItem == newItem
    }
}
