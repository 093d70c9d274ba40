/*
 * Query reply with a numeric code, a message and per-memory statuses.
 */
package com.oplus.aimemory.ability.memory.label

import androidx.annotation.Keep

@Keep
data class ALabelQueryMemoryStateResult(
    val code: Int,
    val message: String,
    val data: List<MemoryLabelStatus>
)
