/*
 * Slim collection reference in which only titleID is required; name and description may be null.
 */
package com.oplus.aimemory.agent.collectionaggregate.data

import androidx.annotation.Keep

@Keep
data class CollectionBrief(
    val titleID: String,
    val titleName: String?,
    val titleDesc: String?,
)
