/*
 * Records one recommendation query with its session, collection and conversation links, status,
 * timing and referenced memories, serialized by Gson under annotated keys.
 */
package com.oplus.aimemory.db.conversation.bean

import com.google.gson.annotations.SerializedName
import java.util.UUID

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. createdTime is
 * read-only once built, while updateTime stays mutable; each reads the clock separately, so they
 * may differ by a millisecond.
 */
data class RecommendQuery(
    @field:SerializedName("id")
    var id: String = UUID.randomUUID().toString(),

    @field:SerializedName("type")
    var type: Int = 0,

    @field:SerializedName("status")
    var status: Int = 0,

    @field:SerializedName("queries")
    var queries: String = "",

    @field:SerializedName("sessionId")
    var sessionId: String = "",

    @field:SerializedName("collectionId")
    var collectionId: String = "",

    @field:SerializedName("conversationId")
    var conversationId: String = "",

    @field:SerializedName("referMemoryList")
    var referMemoryList: String? = null,

    @field:SerializedName("recommendCostTime")
    var recommendCostTime: String? = null,

    @field:SerializedName("createdTime")
    val createdTime: Long = System.currentTimeMillis(),

    @field:SerializedName("updateTime")
    var updateTime: Long = System.currentTimeMillis(),
)
