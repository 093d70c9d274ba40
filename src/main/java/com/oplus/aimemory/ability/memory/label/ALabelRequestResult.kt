package com.oplus.aimemory.ability.memory.label

import com.calvatro.k71

/**
 * Result with only a code and message, and no payload.
 */
@k71
data class ALabelRequestResult(
    val code: Int,
    val message: String
)
