/*
 * Helpers that find item views in a chat RecyclerView and test whether its list is scrolled to
 * either end; isAtTop and isAtBottom cast the layout manager to LinearLayoutManager, and every
 * result depends on which holders are laid out at the moment of the call.
 */
package com.oplus.aimemory.business.conversation.utils

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oplus.aimemory.business.conversation.chat.ChatAdapter
import com.oplus.aimemory.debug.AiMemoryLog

fun RecyclerView.findViewAtPosition(position: Int): View? {
    val adapter = this.adapter ?: return null
    val itemCount = adapter.itemCount
    AiMemoryLog.debug("ConversationAnswerView", "itemCount: $itemCount")
    return if (itemCount > 0) findViewHolderForAdapterPosition(position)?.itemView else null
}

fun RecyclerView.findViewNearBottom(hasBottom: Boolean): View? {
    val adapter = this.adapter ?: return null
    val itemCount = adapter.itemCount
    AiMemoryLog.debug("ConversationAnswerView", "itemCount: $itemCount")
    return if (itemCount > 2) {
        // With hasBottom the final item is skipped: with 5 items this looks up position 3,
        // otherwise 4; null when that holder is not laid out.
        findViewHolderForAdapterPosition(itemCount - if (hasBottom) 2 else 1)?.itemView
    } else null
}

fun isAtTop(recyclerView: RecyclerView): Boolean {
    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
    if (layoutManager.findFirstVisibleItemPosition() > 0) {
        return false
    }
    return layoutManager.findFirstCompletelyVisibleItemPosition() == 0
}

/**
 * Compares against chatAdapter's count, not against the RecyclerView's own adapter.
 */
fun isAtBottom(chatAdapter: ChatAdapter, recyclerView: RecyclerView) =
    (recyclerView.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition() == chatAdapter.itemCount - 1
