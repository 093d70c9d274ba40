package com.oplus.aimemory.ability.memory.label

import com.calvatro.k71

/**
 * Pairs a requestId with the memory IDs the delete covers.
 */
@k71
data class ALabelDeleteRequest(
    val requestId: String,
    val memoryIds: List<String>
)
