package com.oplus.aimemory.agent.collectionaggregate.data

import com.calvatro.k71

/**
 * No field is validated here; an empty memoryList is representable.
 */
@k71
data class CollectionSummaryRequest(
    val requestID: String,
    val collectionName: String,
    val refreshOpt: Int,
    val memoryList: List<MemoryInfo>,
)
