/*
 * Holds only a chunkID, the same key a Chunk carries.
 */
package com.oplus.aimemory.agent.memoryinsight

import androidx.annotation.Keep

@Keep
data class ChunkId(
    val chunkID: String
)
