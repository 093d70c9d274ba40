/*
 * Carries one intent request: the query, its round, earlier chat history and optional memory
 * chunks.
 */
package com.oplus.aimemory.ability.ai.intentrecognize

import androidx.annotation.Keep

@Keep
data class IntentRecognizeRequest(
    val requestID: String,
    val chatSessionID: String,
    val query: String,
    val round: Int,
    val chunks: List<Chunk>? = null,
    val chatHistories: List<ChatHistory>?,
    var needRecommend: Boolean = false,
    val apkVersionCode: Long
)
