package com.oplus.aimemory.ability.ai.memoryrerank

import com.calvatro.DataModel

/**
 * type is always required, while content may be null.
 */
@DataModel
data class SingleEntity(
    val type: String,
    val content: String?
)
