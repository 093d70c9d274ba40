package com.oplus.aimemory.agent.collectionaggregate.data

import com.calvatro.k71

/**
 * title may be null; a3Label is non-null but may be empty.
 */
@k71
data class Chunk(
    val chunkID: String,
    val title: String?,
    val a3Label: List<String>,
)
