package com.oplus.aimemory.agent.collectionaggregate.data

import com.calvatro.KeepModel

/**
 * @description 用于收藏聚合的新记忆匹配的结果 data 段
 */
@KeepModel
data class NewMemoryMatchData(
    val titleIDs: List<String>
)
