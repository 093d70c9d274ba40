/*
 * Wraps a nullable list of ChatText entries, which defaults to null rather than an empty list.
 */
package com.oplus.aimemory.agent.memoryrefactor.flashnote

data class FlashSceneChatPage(
    val chatTexts: List<ChatText>? = null,
)
