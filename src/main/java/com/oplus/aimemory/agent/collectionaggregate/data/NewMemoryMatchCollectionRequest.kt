package com.oplus.aimemory.agent.collectionaggregate.data

import androidx.annotation.Keep

/**
 * @description 用于收藏聚合的新记忆匹配的请求
 */
@Keep
data class NewMemoryMatchCollectionRequest(
    val requestID: String,
    val titles: List<CollectionBrief>,
    val chunks: List<MemoryDetailInfo>
)
