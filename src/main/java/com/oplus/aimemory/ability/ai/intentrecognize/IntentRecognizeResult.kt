package com.oplus.aimemory.ability.ai.intentrecognize

import com.calvatro.KeepModel
import com.calvatro.NameAlias

@KeepModel
data class IntentRecognizeResult(
    val code: Int,
    val requestID: String,
    val chatSessionID: String,
    val round: Int,
    @NameAlias(value = "need_rag")
    val needRag: Boolean,
    @NameAlias(value = "search_query")
    val searchQuery: String?,
    val requestHistorySize : Int?,
    val receiveTime: Long = 0,
    val responseTime: Long = 0,
)
