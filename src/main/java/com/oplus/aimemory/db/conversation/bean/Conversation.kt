package com.oplus.aimemory.db.conversation.bean

import com.calvatro.NameAlias
import java.util.UUID

/**
 * AI对话实体类。
 * 存储用户与AI的对话记录、AI回答、思考过程及用户反馈信息。
 */
data class Conversation(
    @NameAlias("id") var id: String = UUID.randomUUID().toString(),
    @NameAlias("queryContent") var queryContent: String = "",
    @NameAlias("searchQuery") var searchQuery: String? = null,
    @NameAlias("llmVendor") var llmVendor: String? = null,
    @NameAlias("status") var status: Int = 0,
    @NameAlias("thinkCostTime") var thinkCostTime: String? = null,
    @NameAlias("answerContent") var answerContent: String = "",
    @NameAlias("thinkingContent") var thinkingContent: String = "",
    @NameAlias("referMemoryList") var referMemoryList: String? = null,
    @NameAlias("sessionId") var sessionId: String = "",
    @NameAlias("collectionId") var collectionId: String = "",
    @NameAlias("isDeep") var isDeep: Boolean = false,
    @NameAlias("userUp") var userUp: Boolean = false,
    @NameAlias("userDown") var userDown: Boolean = false,
    @NameAlias("updateTime") var updateTime: Long = System.currentTimeMillis()
)
