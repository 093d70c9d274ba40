/*
 * Receives the end of every animator that AIAskContainer.showAndExpandAction starts and, by
 * matching the instance, writes that animator's final value onto the container and its views. It
 * holds those very animators plus the margins and layout params saved before the animation began.
 * Animator.cancel also fires onAnimationEnd, so cancelAnimatorsAction drives these branches too;
 * they edit animValues and animators while that loop runs over copies.
 */
package com.oplus.support.dmp.aiask

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.ViewGroup
import com.oplus.dmp.sdk.common.log.Logger
import com.oplus.support.dmp.aiask.anima.AnimType

// Restores the final state of the container once each expand animator has ended.
internal class ShowAndExpandAnimationListener(
    private val containerAlpha: ObjectAnimator,
    private val container: AIAskContainer,
    private val containerScaleX: ObjectAnimator,
    private val containerScaleY: ObjectAnimator,
    private val iconZoomInX: ObjectAnimator,
    private val iconZoomInY: ObjectAnimator,
    private val iconZoomOutX: ObjectAnimator,
    private val iconZoomOutY: ObjectAnimator,
    private val iconMarginStart: ObjectAnimator,
    private val toIconMarginStart: Int,
    private val globalMarginH: ObjectAnimator,
    private val layoutParams: ViewGroup.LayoutParams,
    private val toMargin: Float,
    private val contentLayoutParams: ViewGroup.MarginLayoutParams,
    private val oldTopMargin: Int,
    private val oldBottomMargin: Int,
    private val onAnimationEnd: () -> Unit,
    private val lightRadius: ObjectAnimator,
    private val titleTvAlpha: ObjectAnimator,
) : (Animator) -> Unit {

    /**
     * One listener serves every expand animator. Each branch restores the final value for the
     * animator that just ended, so the end state holds even if an animation is cut short.
     */
    override operator fun invoke(animator: Animator) {
        // Each branch matches one of the instances given to the constructor; the two container
        // scale animators share a branch.
        when (animator) {
            containerAlpha -> {
                // The alpha entry is dropped from animValues before the final alpha is written.
                container.animValues.remove(AnimType.ALPHA)
                container.alpha = 1f
            }

            // The scale animators only log here; the container's scale is reset to 1f by the
            // zoom-out branches.
            containerScaleX, containerScaleY -> {
                Logger.d("AIAskContainer", "containerScaleXY END")
            }

            iconZoomInX, iconZoomInY -> {
                Logger.d("AIAskContainer", "iconZoomInXY END")
            }

            iconZoomOutX -> {
                // With DURATION at 400 this lands at about 400 ms. The container therefore stays
                // at the 1.02 that containerScaleX reached at 200 ms until then.
                container.scaleX = 1f
            }

            iconZoomOutY -> {
                container.scaleY = 1f
            }

            iconMarginStart -> {
                // toIconMarginStart is the logo margin read before the expand began.
                container.iconMarginStart = toIconMarginStart
            }

            // When the horizontal margin ends, the width returns to MATCH_PARENT. The layout
            // params are reassigned so the new width is applied.
            globalMarginH -> {
                container.animValues.remove(AnimType.MARGIN_H)
                // These are the params captured at the start, which may be the fallback params
                // built in showAndExpandAction.
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                container.layoutParams = layoutParams
                // Setting marginH rewrites the start and end margins through its setter, after the
                // new width has been assigned.
                container.marginH = toMargin

                // Content height and its original top and bottom margins are restored. The header,
                // input and bottom layouts are brought back to full alpha.
                contentLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                contentLayoutParams.topMargin = oldTopMargin
                contentLayoutParams.bottomMargin = oldBottomMargin
                container.viewControl.viewHolder.mFlHolder.alpha = 1f
                container.viewControl.viewHolder.mResultRv.alpha = 1f
                container.viewControl.viewHolder.mAnimationControls.alpha = 1f
                // The content params are reassigned only after they are edited, so the restored
                // values take effect. onAnimationEnd runs only from this branch.
                container.viewControl.viewHolder.mRootView.layoutParams = contentLayoutParams
                // With DURATION at 400 this runs at about 200 ms, while the icon zoom-out
                // animators keep running until about 400 ms.
                onAnimationEnd()
            }

            lightRadius -> {
                // The corner entry leaves animValues before the resting radius is written, as with
                // alpha and margin.
                container.animValues.remove(AnimType.CORNER_RADIUS)
                container.cornerRadius = container.borderCorner
            }

            titleTvAlpha -> {
                container.viewControl.viewHolder.mTitleTv.alpha = 1f
                // Only the title fade clears the animator list; no other branch touches it.
                container.animators.clear()
            }
        }
    }
}
