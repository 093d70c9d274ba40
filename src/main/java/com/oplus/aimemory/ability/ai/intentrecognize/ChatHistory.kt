/*
 * Holds one earlier chat round: its query, round number and reply text.
 */
package com.oplus.aimemory.ability.ai.intentrecognize

import androidx.annotation.Keep

@Keep
data class ChatHistory(
    val query: String,
    val round: Int,
    val outputText: String
)
