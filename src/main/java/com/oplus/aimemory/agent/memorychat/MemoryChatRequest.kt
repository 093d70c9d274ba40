package com.oplus.aimemory.agent.memorychat

import com.calvatro.DataModel
import com.calvatro.NameAlias

/**
 * Only the fields without defaults must be supplied. searchQuery is serialized as search_query.
 * chatHistories and needRecommend can be changed after construction.
 */
@DataModel
data class MemoryChatRequest(
    val requestID: String,
    val chatSessionID: String,
    val query: String,
    val round: Int,
    val thinking: Boolean,
    @NameAlias("needRag")
    val needRag: Boolean,
    @NameAlias("search_query")
    val searchQuery: String? = null,
    val llmVendor: String? = null,
    val chunks: List<Chunk>? = null,
    var chatHistories: List<ChatHistory>? = null,
    var needRecommend: Boolean = false,
    val apkVersionCode: Long
)
