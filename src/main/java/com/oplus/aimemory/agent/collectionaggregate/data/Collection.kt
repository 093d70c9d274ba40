package com.oplus.aimemory.agent.collectionaggregate.data

import com.calvatro.k71

/**
 * Unlike CollectionBrief, titleName is required here and labels are a2Label.
 */
@k71
data class Collection(
    val titleID: String,
    val titleName: String,
    val titleDesc: String?,
    val a2Label: List<String>,
)
