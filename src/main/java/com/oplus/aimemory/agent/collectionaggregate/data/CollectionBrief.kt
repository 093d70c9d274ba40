package com.oplus.aimemory.agent.collectionaggregate.data

import com.calvatro.k71

/**
 * Only titleID is required; name and description may both be null.
 */
@k71
data class CollectionBrief(
    val titleID: String,
    val titleName: String?,
    val titleDesc: String?,
)
