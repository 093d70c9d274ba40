/*
 * Finishes one of three hide animators. The finished animator is matched against the alpha,
 * horizontal margin and corner radius animators. Its entry is removed from the container's active
 * animation values, and for margin and radius the settled value is written back.
 */
package com.oplus.support.dmp.aiask

import android.animation.Animator
import android.animation.ObjectAnimator
import com.oplus.support.dmp.aiask.anima.AnimType
import com.oplus.support.dmp.aiask.utils.dpToPxFloat

// 隐藏动画监听器
internal class HideAnimationListener(
    private val containerAlpha: ObjectAnimator,
    private val container: AIAskContainer,
    private val globalMarginH: ObjectAnimator,
    private val toMargin: Float,
    private val lightRadius: ObjectAnimator
) : (Animator) -> Unit {

    override fun invoke(animator: Animator) {
        handleAnimatorFinished(animator)
    }

    // 处理动画完成
    private fun handleAnimatorFinished(animator: Animator) {
        // An animator that matches none of the three branches falls through with no effect.
        when (animator) {
            containerAlpha -> {
                container.animValues.remove(AnimType.ALPHA)
            }

            globalMarginH -> {
                container.animValues.remove(AnimType.MARGIN_H)
                // The container keeps the target margin as its settled value.
                container.marginH = toMargin
            }

            lightRadius -> {
                container.animValues.remove(AnimType.CORNER_RADIUS)
                // Corner radius settles at 26dp converted to pixels, for example 78px at density
                // 3.
                container.cornerRadius = 26f.dpToPxFloat()
            }
        }
    }
}
