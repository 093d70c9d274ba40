package com.oplus.aimemory.ability.ai.intentrecognize

import com.calvatro.KeepModel

/**
 * Only chunks and needRecommend have defaults. chatHistories may be null.
 */
@KeepModel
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
