/*
 * Holds a recommended collection's name, ids and list position for tracking.
 */
package com.oplus.aimemory.business.mainpage.data

data class RecommendCollectionTrackData(
    val collectionName: String?,
    val collectionId: String?,
    val recommendId: String?,
    val position : Int
)
