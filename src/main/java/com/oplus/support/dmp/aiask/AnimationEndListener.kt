/*
 * Once a one-shot animation on the view finishes, this listener tells the container to restart its
 * loop animation.
 */
package com.oplus.support.dmp.aiask

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.oplus.anim.EffectiveAnimationView

// 动画结束监听器
class AnimationEndListener(
    private val view: EffectiveAnimationView,
    private val container: AIAskContainer
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        // The listener removes itself first so that it fires once and later runs of the view do
        // not trigger it again.
        view.removeAnimatorListener(this)
        container.restartLoopAnimation()
    }
}
