package com.oplus.aimemory.ability.ai.memoryrerank

import com.calvatro.DataModel

/**
 * Data class equality compares both fields, so labels match only on type and name together.
 */
@DataModel
data class Label(
    val labelType: String,
    val labelName: String
)
