package com.oplus.support.dmp.aiask.anima

/**
 * Kinds of animated property; each constant is described on itself.
 */
enum class AnimType {
    /** 高度动画 */
    HEIGHT,
    /** 透明度动画 */
    ALPHA,
    /** 左右边距动画 */
    MARGIN_H,
    /** 圆角半径动画 */
    CORNER_RADIUS
}
