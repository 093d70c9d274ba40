/*
 * Request for one memory chat round, carrying flags, an optional search query, chunks, past turns
 * and the app version code.
 */
package com.oplus.aimemory.agent.memorychat

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MemoryChatRequest(
    val requestID: String,
    val chatSessionID: String,
    val query: String,
    val round: Int,
    val thinking: Boolean,
    @SerializedName("needRag")
    val needRag: Boolean,
    @SerializedName("search_query")
    val searchQuery: String? = null,
    val llmVendor: String? = null,
    val chunks: List<Chunk>? = null,
    var chatHistories: List<ChatHistory>? = null,
    var needRecommend: Boolean = false,
    val apkVersionCode: Long
)
