/*
 * Gson-mapped holder for a rerank duration value, kept by @Keep.
 */
package com.oplus.aimemory.ability.ai.memoryrerank

import androidx.annotation.Keep

@Keep
data class RerankStats(
    val duration: Long
)
