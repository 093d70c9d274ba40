package com.oplus.aimemory.agent.collectionaggregate.data

import androidx.annotation.Keep

/**
 * @description 用于收藏聚合的新记忆匹配的结果 data 段
 */
@Keep
data class NewMemoryMatchData(
    val titleIDs: List<String>
)
