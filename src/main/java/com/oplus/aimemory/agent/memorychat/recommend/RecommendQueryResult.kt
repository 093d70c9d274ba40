package com.oplus.aimemory.agent.memorychat.recommend

import com.calvatro.k71

/**
 * recommends may be null. The agent reports null or empty as error 1009.
 */
@k71
data class RecommendQueryResult(
    val code: Int,
    val requestID: String,
    val message: String?,
    val recommends: List<String>?
)
