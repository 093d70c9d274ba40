/*
 * Callback contract through which list code reports item clicks, selection toggles, batch inserts
 * from a position and single-item changes for MemoryCoreField items.
 */
package com.oplus.aimemory.list.listener

import android.view.View
import com.oplus.aimemory.db.bean.MemoryCoreField

interface MemoryItemListener {
    fun onItemViewClicked(memory: MemoryCoreField, itemView: View)
    fun onItemSelectionChanged(memory: MemoryCoreField, selected: Boolean)
    fun onItemsInserted(memoryItems: List<MemoryCoreField?>?, from: Int)
    fun onItemChanged(position: Int, memory: MemoryCoreField)
}
