/*
 * Pairs a request id with a nullable list of recommended collections.
 */
package com.oplus.aimemory.agent.collectionaggregate.data

import androidx.annotation.Keep

@Keep
data class RecommendedCollectionResultData(
    val requestID: String,
    val collections: List<RecommendedCollection>?,
)
