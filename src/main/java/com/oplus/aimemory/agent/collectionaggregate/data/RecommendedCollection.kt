package com.oplus.aimemory.agent.collectionaggregate.data

import com.calvatro.DataModel

/**
 * a2Label and chunks are nullable, so readers must handle null as well as empty.
 */
@DataModel
data class RecommendedCollection(
    val titleID: String,
    val titleName: String,
    val titleDesc: String,
    val a2Label: List<String>?,
    val chunks: List<String>?,
)
