/*
 * Holds the parsed reply to an intent request, tied to it by requestID, chatSessionID and round.
 * need_rag and search_query keep their snake-case JSON names.
 */
package com.oplus.aimemory.ability.ai.intentrecognize

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class IntentRecognizeResult(
    val code: Int,
    val requestID: String,
    val chatSessionID: String,
    val round: Int,
    @SerializedName(value = "need_rag")
    val needRag: Boolean,
    @SerializedName(value = "search_query")
    val searchQuery: String?,
    val requestHistorySize : Int?,
    val receiveTime: Long = 0,
    val responseTime: Long = 0,
)
