package com.oplus.aimemory.agent.collectionaggregate.data

import com.calvatro.k71

/**
 * Not RequestIdentifiable; data may be null whatever the code value.
 */
@k71
data class DeepMatchResult(
    val code: Int,
    val requestID: String,
    val data: DeepMatchData?,
)
