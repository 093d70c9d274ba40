package com.oplus.aimemory.agent.memoryinsight

/**
 * 话题信息类，包含话题名称、喜好程度及最近活跃时间
 * @param name 话题名称
 */
data class TopicInfo(
    val name: String,
    val like: Int,
    val dislike: Int,
    val topicID: String? = null,
    val recentActivateTime: String? = null
)
