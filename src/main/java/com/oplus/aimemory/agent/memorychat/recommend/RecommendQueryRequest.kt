/*
 * Payload for a recommendation query, serialized to JSON; @Keep stops shrinking from renaming or
 * stripping the fields it serializes.
 */
package com.oplus.aimemory.agent.memorychat.recommend

import androidx.annotation.Keep
import com.oplus.aimemory.agent.memorychat.Chunk

@Keep
data class RecommendQueryRequest(
    val requestID: String,
    val chunks: List<Chunk>? = null,
    val previousRecommend: List<String>? = null,
    val apkVersionCode: Long,
    var needRecommend: Boolean = false,
    val queryRecCount: Int
)
