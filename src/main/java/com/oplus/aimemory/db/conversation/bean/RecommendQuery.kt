package com.oplus.aimemory.db.conversation.bean

import com.calvatro.NameAlias
import java.util.UUID

/**
 * id is a random UUID unless passed in. createdTime is read-only and set once at construction.
 * updateTime starts at that same epoch-millisecond value but stays writable.
 */
data class RecommendQuery(
    @field:NameAlias("id")
    var id: String = UUID.randomUUID().toString(),

    @field:NameAlias("type")
    var type: Int = 0,

    @field:NameAlias("status")
    var status: Int = 0,

    @field:NameAlias("queries")
    var queries: String = "",

    @field:NameAlias("sessionId")
    var sessionId: String = "",

    @field:NameAlias("collectionId")
    var collectionId: String = "",

    @field:NameAlias("conversationId")
    var conversationId: String = "",

    @field:NameAlias("referMemoryList")
    var referMemoryList: String? = null,

    @field:NameAlias("recommendCostTime")
    var recommendCostTime: String? = null,

    @field:NameAlias("createdTime")
    val createdTime: Long = System.currentTimeMillis(),

    @field:NameAlias("updateTime")
    var updateTime: Long = System.currentTimeMillis(),
)
