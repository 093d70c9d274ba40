/*
 * Lets DiffUtil compare two ChatBean list snapshots: rows match by id, and a matched row is
 * unchanged only when its string form is equal.
 */
package com.oplus.aimemory.business.conversation.chat

import androidx.recyclerview.widget.DiffUtil

internal class ChatBeanDiffCallback(
    private val oldList: List<ChatBean>,
    private val newList: List<ChatBean>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].id == newList[newItemPosition].id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Compares generated toString output, so any property change, including list contents,
        // marks the row changed.
        return oldList[oldItemPosition].toString() == newList[newItemPosition].toString()
    }

}
