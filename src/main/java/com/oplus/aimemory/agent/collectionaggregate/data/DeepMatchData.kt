package com.oplus.aimemory.agent.collectionaggregate.data

import com.calvatro.k71

/**
 * chunks holds plain strings, unlike the MemoryAllInfo list in DeepMatchRequest.
 */
@k71
data class DeepMatchData(
    val title: String,
    val chunks: List<String>,
)
