/*
 * Immutable style values for a dashed line: color, stroke width, dash length and gap.
 */
package com.oplus.aimemory.foundation.uikit.dashline

data class DashLineInfo(
    val color: Int,
    val strokeWidth: Float,
    val dashWidth: Float,
    val dashGap: Float
)
