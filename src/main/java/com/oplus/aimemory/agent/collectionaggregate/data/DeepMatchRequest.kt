/*
 * Deep-match input bundling a request id, a title and a list of MemoryAllInfo chunks.
 */
package com.oplus.aimemory.agent.collectionaggregate.data

import androidx.annotation.Keep

@Keep
data class DeepMatchRequest(
    val requestID: String,
    val title: String,
    val chunks: List<MemoryAllInfo>,
)
