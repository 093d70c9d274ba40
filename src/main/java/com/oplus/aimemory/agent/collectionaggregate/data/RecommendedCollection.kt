/*
 * Holds one recommended collection: id, name, description, and nullable label and chunk lists.
 */
package com.oplus.aimemory.agent.collectionaggregate.data

import androidx.annotation.Keep

@Keep
data class RecommendedCollection(
    val titleID: String,
    val titleName: String,
    val titleDesc: String,
    val a2Label: List<String>?,
    val chunks: List<String>?,
)
