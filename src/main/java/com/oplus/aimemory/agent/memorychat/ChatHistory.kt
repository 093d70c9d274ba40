/*
 * One past chat turn: the query, its round number and the output text.
 */
package com.oplus.aimemory.agent.memorychat

import androidx.annotation.Keep

@Keep
data class ChatHistory(
    val query: String,
    val round: Int,
    val outputText: String
)
