package com.oplus.aimemory.agent.memoryinsight

import androidx.annotation.Keep
import com.oplus.aimemory.foundation.aibase.RequestIdentifiable

/**
 * 记忆推荐结果
 */
@Keep
data class MemoryInsightResult(
    /**
     * 请求id
     */
    override val requestID: String,
    /**
     * 推荐结果列表
     */
    val recommendList: List<RecommendInfo>,
    val sortedDate: Int,
) : RequestIdentifiable
