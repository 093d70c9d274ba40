/*
 * Carries a request id, a title and a non-null list of MemoryAllInfo chunks.
 */
package com.oplus.aimemory.agent.collectionaggregate.data

import androidx.annotation.Keep

@Keep
data class ShallowMatchRequest(
    val requestID: String,
    val title: String,
    val chunks: List<MemoryAllInfo>
)
