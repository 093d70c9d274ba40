/*
 * Font scale levels, each carrying its multiplier, e.g. 1.15.
 */
package com.oplus.aimemory.ext

enum class FontScale(
    val scale: Float
) {

    /** 正常字体 */
    NORMAL_FONT(1f),

    /** 第一档适老字体 */
    MEDIUM_FONT_SCALE(1.15f),

    /** 第二档适老字体 */
    BIG_FONT_SCALE(1.35f)
}
