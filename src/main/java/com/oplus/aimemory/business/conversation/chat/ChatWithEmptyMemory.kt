/*
 * Appends a question bean and its answer bean to a copy of the chat list (null counts as empty),
 * registers the question with the session, publishes the whole list, then updates the answer.
 */
package com.oplus.aimemory.business.conversation.chat

import com.oplus.aimemory.debug.AiMemoryLog

private fun ConversationChatViewModel.appendChatPair(
    askChatBean: ChatBean,
    answerBean: ChatBean,
    query: String
) {
    val list = (chatList.value ?: emptyList()).toMutableList()
    list.add(askChatBean)
    list.add(answerBean)
    memoryChatHelper.chatSession.onAsk(query, askChatBean)
    //全量转储
    chatList.value = list
    memoryChatHelper.chatSession.updateAnswer(answerBean)
    AiMemoryLog.d("ConversationChatViewModel", "chatWithEmptyMemory askChatBean =$askChatBean answerBean =$answerBean")
}
