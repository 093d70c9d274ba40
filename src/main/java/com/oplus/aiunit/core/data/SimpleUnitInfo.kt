package com.oplus.aiunit.core.data

/**
 * State of one unit behind a detect name.
 */
data class SimpleUnitInfo(
    val isAvailable: Boolean = false,
    val isUnsupportedBySelf: Boolean = false,
    val state: Int = 0
)
