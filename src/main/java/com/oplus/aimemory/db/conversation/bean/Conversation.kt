package com.oplus.aimemory.db.conversation.bean

import com.google.gson.annotations.SerializedName
import java.util.UUID

/**
 * AI对话实体类。
 * 存储用户与AI的对话记录、AI回答、思考过程及用户反馈信息。
 */
data class Conversation(
    @SerializedName("id") var id: String = UUID.randomUUID().toString(),
    @SerializedName("queryContent") var queryContent: String = "",
    @SerializedName("searchQuery") var searchQuery: String? = null,
    @SerializedName("llmVendor") var llmVendor: String? = null,
    @SerializedName("status") var status: Int = 0,
    @SerializedName("thinkCostTime") var thinkCostTime: String? = null,
    @SerializedName("answerContent") var answerContent: String = "",
    @SerializedName("thinkingContent") var thinkingContent: String = "",
    @SerializedName("referMemoryList") var referMemoryList: String? = null,
    @SerializedName("sessionId") var sessionId: String = "",
    @SerializedName("collectionId") var collectionId: String = "",
    @SerializedName("isDeep") var isDeep: Boolean = false,
    @SerializedName("userUp") var userUp: Boolean = false,
    @SerializedName("userDown") var userDown: Boolean = false,
    @SerializedName("updateTime") var updateTime: Long = System.currentTimeMillis()
)
