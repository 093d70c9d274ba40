/*
 * Parsed form of a streamed reply; only a non-empty recommends list is treated as success.
 */
package com.oplus.aimemory.agent.memorychat.recommend

import androidx.annotation.Keep

@Keep
data class RecommendQueryResult(
    val code: Int,
    val requestID: String,
    val message: String?,
    val recommends: List<String>?
)
