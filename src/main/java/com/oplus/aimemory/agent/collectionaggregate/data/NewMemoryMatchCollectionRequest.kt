package com.oplus.aimemory.agent.collectionaggregate.data

import com.calvatro.KeepModel

/**
 * @description 用于收藏聚合的新记忆匹配的请求
 */
@KeepModel
data class NewMemoryMatchCollectionRequest(
    val requestID: String,
    val titles: List<CollectionBrief>,
    val chunks: List<MemoryDetailInfo>
)
