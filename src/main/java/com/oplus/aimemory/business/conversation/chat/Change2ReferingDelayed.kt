/*
 * After a one-second suspension, a conversation whose status is still 0 moves to status 1, and the
 * last chat item's answer state becomes 1.
 */
package com.oplus.aimemory.business.conversation.chat

import com.oplus.aimemory.business.conversation.utils.setLastItemDataAsync
import com.oplus.aimemory.db.conversation.bean.Conversation
import kotlinx.coroutines.delay

private suspend fun ConversationChatViewModel.change2ReferingDelayed(conversation: Conversation) {
    delay(1000)
    if (conversation.status == 0) {
        conversation.status = 1
        chatList.setLastItemDataAsync {
            it.answerState = 1
        }
    }
}
