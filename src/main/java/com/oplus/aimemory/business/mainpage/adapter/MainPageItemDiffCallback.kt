/*
 * Diff rules for the main memory list, which mixes memory rows, time rows and other models.
 */
package com.oplus.aimemory.business.mainpage.adapter

import androidx.recyclerview.widget.DiffUtil
import com.oplus.aimemory.business.mainpage.BaseUIModel
import com.oplus.aimemory.business.mainpage.MemoryUIModel
import com.oplus.aimemory.business.mainpage.TimeModel

class MainPageItemDiffCallback : DiffUtil.ItemCallback<BaseUIModel>() {
    override fun areContentsTheSame(oldItem: BaseUIModel, newItem: BaseUIModel): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: BaseUIModel, newItem: BaseUIModel): Boolean {
        // Memory rows match by memoryId and time rows by timeMills; any other pairing, such as a
        // memory row against a time row, falls back to equals.
        return when {
            oldItem is MemoryUIModel && newItem is MemoryUIModel ->
                oldItem.memoryId == newItem.memoryId

            oldItem is TimeModel && newItem is TimeModel ->
                oldItem.timeMills == newItem.timeMills

            else -> oldItem == newItem
        }
    }
}
