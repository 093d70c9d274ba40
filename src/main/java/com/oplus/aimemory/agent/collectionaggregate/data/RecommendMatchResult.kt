package com.oplus.aimemory.agent.collectionaggregate.data

import androidx.annotation.Keep

/**
 * @description 收藏聚合的推荐标签到集合匹配的结果
 */
@Keep
data class RecommendMatchResult(
    val code: Int,
    val message: String,
    val data: RecommendedCollectionResultData
)
