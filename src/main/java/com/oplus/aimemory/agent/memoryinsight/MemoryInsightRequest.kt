package com.oplus.aimemory.agent.memoryinsight

import androidx.annotation.Keep

/**
 * 记忆推荐请求参数
 */
@Keep
data class MemoryInsightRequest(
    /**
     * 请求id
     */
    val requestID: String,
    /**
     * 历史话题
     */
    val historyTopics: List<TopicInfo>,
    /**
     * 记忆切片
     */
    val chunks: List<Chunk>,
)
