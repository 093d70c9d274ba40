/*
 * Pairs the id of a related memory with its float score.
 */
package com.oplus.aimemory.agent.memoryassociate

data class MemoryAssociation(
    val memoryId: String,
    val score: Float,
)
