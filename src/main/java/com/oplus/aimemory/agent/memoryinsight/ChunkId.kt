package com.oplus.aimemory.agent.memoryinsight

import com.calvatro.Keep

/**
 * Holds only the chunkID of a Chunk.
 */
@Keep
data class ChunkId(
    val chunkID: String
)
