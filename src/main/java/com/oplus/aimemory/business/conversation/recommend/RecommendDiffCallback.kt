package com.oplus.aimemory.business.conversation.recommend

import androidx.recyclerview.widget.DiffUtil

class RecommendDiffCallback(
    private val oldList: List<RecommendBean>,
    private val newList: List<RecommendBean>
) : DiffUtil.Callback() {

    override fun areContentsTheSame(oldItemPosition: Int,newItemPosition: Int): Boolean {
        // Items match only when both type and query match, so changed text counts as a removal
        // plus an insertion, not an update.
        val isSame = oldList[oldItemPosition].toString() == newList[newItemPosition].toString()
        return isSame
    }

    override fun areItemsTheSame(oldItemPosition: Int,newItemPosition: Int): Boolean {
        val isSame = oldList[oldItemPosition].toString() == newList[newItemPosition].toString()
        return isSame
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun getOldListSize(): Int {
        return oldList.size
    }
}
