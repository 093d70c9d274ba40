/*
 * Wraps a Delta of content together with an integer phase value.
 */
package com.oplus.aimemory.agent.memorychat

import androidx.annotation.Keep

@Keep
data class Choices(
    val delta: Delta,
    val phase: Int
)
