package com.oplus.aimemory.agent.memoryinsight

import androidx.annotation.Keep

/**
 * 推荐信息
 */
@Keep
data class RecommendInfo(
    /**
     * 话题名称
     */
    val topic: String,
    /**
     * 话题id
     */
    val topicID: String? = null,
    /**
     * topic样式
     */
    val title: String,
    /**
     * Topic切片的摘要
     */
    val summary: Summary,
    /**
     * 思维导图数据
     */
    val mindmap: String? = null,
    /**
     * 记忆切片列表
     */
    val chunks: List<ChunkId>
)
