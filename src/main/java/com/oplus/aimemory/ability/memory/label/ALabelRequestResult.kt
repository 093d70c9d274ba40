/*
 * Bare reply with only a numeric code and a message, no data.
 */
package com.oplus.aimemory.ability.memory.label

import androidx.annotation.Keep

@Keep
data class ALabelRequestResult(
    val code: Int,
    val message: String
)
