/*
 * Tells DiffUtil how two recommend lists relate by comparing the beans' toString text. Identity
 * and content use the same test, so a changed query counts as a removal plus an insertion, never
 * an in-place change.
 */
package com.oplus.aimemory.business.conversation.recommend

import androidx.recyclerview.widget.DiffUtil

class RecommendDiffCallback(
    private val oldList: List<RecommendBean>,
    private val newList: List<RecommendBean>
) : DiffUtil.Callback() {

    /**
     * DiffUtil calls this only for pairs that areItemsTheSame has matched, and with the same test
     * it then always returns true.
     */
    override fun areContentsTheSame(oldItemPosition: Int,newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].toString() == newList[newItemPosition].toString()
    }

    /**
     * Two beans are the same row only when both type and query match.
     */
    override fun areItemsTheSame(oldItemPosition: Int,newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].toString() == newList[newItemPosition].toString()
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun getOldListSize(): Int {
        return oldList.size
    }
}
