package com.oplus.aimemory.agent.collectionaggregate.data

import androidx.annotation.Keep

/**
 * @description 用于收藏聚合的新记忆匹配的结果
 */
@Keep
data class NewMemoryMatchResult(
    val code: Int,
    val message: String,
    val data: NewMemoryMatchData?
)
