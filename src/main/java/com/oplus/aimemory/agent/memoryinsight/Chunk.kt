/*
 * Unit keyed by chunkID; labelL1, labelsL2 and details may be null, and collectedDate defaults to
 * null.
 */
package com.oplus.aimemory.agent.memoryinsight

import androidx.annotation.Keep

@Keep
data class Chunk(
    val chunkID: String,

    val labelL1: String?,
    val labelsL2: List<String>?,
    val details: List<Detail>?,
    val collectedDate: Int? = null,
)
