/*
 * Entity with a required type and optional content, kept by @Keep.
 */
package com.oplus.aimemory.ability.ai.memoryrerank

import androidx.annotation.Keep

@Keep
data class SingleEntity(
    val type: String,
    val content: String?
)
