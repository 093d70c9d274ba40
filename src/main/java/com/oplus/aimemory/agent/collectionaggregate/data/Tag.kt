/*
 * Groups one label string with its non-null list of Chunk items.
 */
package com.oplus.aimemory.agent.collectionaggregate.data

import androidx.annotation.Keep

@Keep
data class Tag(
    val a2Label: String,
    val chunks: List<Chunk>
)
