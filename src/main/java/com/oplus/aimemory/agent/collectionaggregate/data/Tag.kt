package com.oplus.aimemory.agent.collectionaggregate.data

import com.calvatro.DataModel

/**
 * One non-null a2Label per Tag, unlike RecommendedCollection's nullable label list.
 */
@DataModel
data class Tag(
    val a2Label: String,
    val chunks: List<Chunk>
)
