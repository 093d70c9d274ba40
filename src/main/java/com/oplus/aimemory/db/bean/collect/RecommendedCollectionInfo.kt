/*
 * Immutable recommendation record; memoryIds and a2Labels may be null, other fields are required.
 */
package com.oplus.aimemory.db.bean.collect

data class RecommendedCollectionInfo(
    val collectionName: String,
    val collectionDesc: String,
    val recommendId: String,
    val memoryIds: List<String>?,
    val a2Labels: String?
)
