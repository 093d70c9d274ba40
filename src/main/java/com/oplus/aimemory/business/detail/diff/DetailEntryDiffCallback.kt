/*
 * Tells DiffUtil that MemorySchedule entries sharing an id are the same item, and that an entry
 * needs rebinding whenever == finds a difference.
 */
package com.oplus.aimemory.business.detail.diff

import androidx.recyclerview.widget.DiffUtil
import com.oplus.aimemory.business.detail.model.MemorySchedule

class DetailEntryDiffCallback : DiffUtil.ItemCallback<MemorySchedule>() {

    override fun areItemsTheSame(oldItem: MemorySchedule, newItem: MemorySchedule): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: MemorySchedule, newItem: MemorySchedule): Boolean {
        return oldItem == newItem
    }
}
