package com.oplus.aimemory.agent.collectionaggregate.data

import com.calvatro.DataModel

/**
 * collections is nullable, so null and an empty list are distinct cases.
 */
@DataModel
data class RecommendedCollectionResultData(
    val requestID: String,
    val collections: List<RecommendedCollection>?,
)
