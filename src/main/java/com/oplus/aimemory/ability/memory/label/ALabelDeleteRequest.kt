/*
 * Request that pairs one request ID with the memory IDs it covers.
 */
package com.oplus.aimemory.ability.memory.label

import androidx.annotation.Keep

@Keep
data class ALabelDeleteRequest(
    val requestId: String,
    val memoryIds: List<String>
)
