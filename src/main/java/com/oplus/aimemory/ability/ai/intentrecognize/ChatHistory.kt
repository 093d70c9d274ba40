package com.oplus.aimemory.ability.ai.intentrecognize

import com.calvatro.KeepModel

/**
 * One earlier chat turn: the query sent and the text returned.
 */
@KeepModel
data class ChatHistory(
    val query: String,
    val round: Int,
    val outputText: String
)
