/*
 * Four phases of an expand or collapse animation, with checks for the two settled ones.
 */
package com.oplus.support.dmp.aiask.anima

enum class AnimationState {
    EXPANDED,
    COLLAPSED,
    EXPANDING,
    COLLAPSING;

    fun isExpanded(): Boolean = this == EXPANDED

    fun isCollapsed(): Boolean = this == COLLAPSED
}
