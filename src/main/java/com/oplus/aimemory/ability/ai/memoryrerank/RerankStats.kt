package com.oplus.aimemory.ability.ai.memoryrerank

import com.calvatro.DataModel

/**
 * Carries only the duration of a rerank as a Long value.
 */
@DataModel
data class RerankStats(
    val duration: Long
)
