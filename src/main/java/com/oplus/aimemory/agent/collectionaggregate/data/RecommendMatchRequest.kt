package com.oplus.aimemory.agent.collectionaggregate.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * @description 收藏聚合的推荐标签到集合匹配的请求
 */
@Keep
data class RecommendMatchRequest(
    val requestID: String,
    val content: List<Tag>,
    val recentChunk: List<String>,
    @field:SerializedName("collections")
    val myCollections: List<Collection>,
    @field:SerializedName("noInterestedCollections")
    val uninterestedCollections: List<Collection>,
    @field:SerializedName("recCollections")
    val recommendedCollections: List<Collection>
)
