/*
 * Asks for a summary of a named collection's MemoryInfo list, tagged with a request id and
 * refreshOpt.
 */
package com.oplus.aimemory.agent.collectionaggregate.data

import androidx.annotation.Keep

@Keep
data class CollectionSummaryRequest(
    val requestID: String,
    val collectionName: String,
    val refreshOpt: Int,
    val memoryList: List<MemoryInfo>,
)
