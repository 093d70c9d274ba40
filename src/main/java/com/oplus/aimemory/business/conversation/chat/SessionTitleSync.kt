/*
 * Copies the session id into the session title's value.
 */
package com.oplus.aimemory.business.conversation.chat

private fun ConversationChatViewModel.syncSessionTitle() {
    sessionTitle.value = sessionId
}
