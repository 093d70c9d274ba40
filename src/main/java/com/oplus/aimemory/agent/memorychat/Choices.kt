package com.oplus.aimemory.agent.memorychat

import com.calvatro.DataModel

/**
 * Neither field has a default, so every Choices must be given a delta and a phase.
 */
@DataModel
data class Choices(
    val delta: Delta,
    val phase: Int
)
