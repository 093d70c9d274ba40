package com.oplus.aimemory.agent.memorychat

import com.calvatro.DataModel

/**
 * One earlier exchange in a chat: the query, its round number and the output text.
 */
@DataModel
data class ChatHistory(
    val query: String,
    val round: Int,
    val outputText: String
)
