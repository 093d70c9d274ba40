package com.oplus.aimemory.agent.collectionaggregate.data

import com.calvatro.DataModel

/**
 * chunks is non-null, so send an empty list rather than null.
 */
@DataModel
data class ShallowMatchRequest(
    val requestID: String,
    val title: String,
    val chunks: List<MemoryAllInfo>
)
