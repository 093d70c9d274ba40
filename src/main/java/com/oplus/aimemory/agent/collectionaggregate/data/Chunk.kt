/*
 * One chunk, kept from shrinking: an id, an optional title and its a3Label strings.
 */
package com.oplus.aimemory.agent.collectionaggregate.data

import androidx.annotation.Keep

@Keep
data class Chunk(
    val chunkID: String,
    val title: String?,
    val a3Label: List<String>,
)
