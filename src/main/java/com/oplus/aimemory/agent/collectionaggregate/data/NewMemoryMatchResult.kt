package com.oplus.aimemory.agent.collectionaggregate.data

import com.calvatro.KeepModel

/**
 * @description 用于收藏聚合的新记忆匹配的结果
 */
@KeepModel
data class NewMemoryMatchResult(
    val code: Int,
    val message: String,
    val data: NewMemoryMatchData?
)
