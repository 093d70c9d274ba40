/*
 * When invoked, this records EXPANDED as the container's animation state. It changes no views
 * itself.
 */
package com.oplus.support.dmp.aiask

import com.oplus.support.dmp.aiask.anima.AnimationState

// 展开状态设置器
internal class ExpandStateSetter(
    private val container: AIAskContainer
) : () -> Unit {

    override fun invoke() {
        applyExpandedState()
    }

    // 应用展开的
    private fun applyExpandedState() {
        container.animationState = AnimationState.EXPANDED
    }
}
