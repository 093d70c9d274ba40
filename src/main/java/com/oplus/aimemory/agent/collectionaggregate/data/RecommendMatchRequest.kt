package com.oplus.aimemory.agent.collectionaggregate.data

import com.calvatro.KeepModel
import com.calvatro.NameAlias

/**
 * @description 收藏聚合的推荐标签到集合匹配的请求
 */
@KeepModel
data class RecommendMatchRequest(
    val requestID: String,
    val content: List<Tag>,
    val recentChunk: List<String>,
    @field:NameAlias("collections")
    val myCollections: List<Collection>,
    @field:NameAlias("noInterestedCollections")
    val uninterestedCollections: List<Collection>,
    @field:NameAlias("recCollections")
    val recommendedCollections: List<Collection>
)
