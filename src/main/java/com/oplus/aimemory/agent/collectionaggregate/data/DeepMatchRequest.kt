package com.oplus.aimemory.agent.collectionaggregate.data

import com.calvatro.k71

/**
 * Sends full MemoryAllInfo chunks; the result returns them as strings.
 */
@k71
data class DeepMatchRequest(
    val requestID: String,
    val title: String,
    val chunks: List<MemoryAllInfo>,
)
