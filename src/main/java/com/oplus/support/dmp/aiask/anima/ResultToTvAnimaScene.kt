/*
 * Collapses whichever of the result list, suggestion chips and disclaimer are currently visible.
 * playAnimator builds one hide animator per visible view with buildHideAnimator and passes them to
 * the onCompleted callback as a single set played together. Each hide animator shrinks height,
 * margins and alpha at once, and its ResultHideListener restores the layout when the animation
 * ends or is cancelled.
 */
package com.oplus.support.dmp.aiask.anima

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import com.garberex.appcompat.animation.COUIMoveEaseInterpolator
import com.oplus.support.dmp.aiask.utils.AnimatorUtils

/**
 * 隐藏结果列表、推荐词和免责声明的动画场景
 */
class ResultToTvAnimaScene(
    private val mSuggestChipGroup: View,
    private val mResultRv: View,
    private val mDisclaimerTv: View,
    animaStateListener: SimpleAnimaScene.AnimaStateListener
) : SimpleAnimaScene(true, false, "ResultToTvAnimaScene", animaStateListener) {

    override fun playAnimator(onCompleted: (Animator?) -> Unit) {
        val animatorList = arrayListOf<Animator>()
        if (mResultRv.visibility == View.VISIBLE) {
            animatorList.add(buildHideAnimator(mResultRv))
        }
        if (mSuggestChipGroup.visibility == View.VISIBLE) {
            animatorList.add(buildHideAnimator(mSuggestChipGroup))
        }
        if (mDisclaimerTv.visibility == View.VISIBLE) {
            animatorList.add(buildHideAnimator(mDisclaimerTv))
        }
        // The caller receives null when none of the three views is visible, so it must handle
        // having no animator to run.
        if (animatorList.isNotEmpty()) {
            onCompleted(AnimatorSet().apply {
                playTogether(animatorList)
            })
        } else {
            onCompleted(null)
        }
    }

    /**
     * Reads the current margins and measured height before building the animators; the returned
     * set is not started here.
     */
    fun buildHideAnimator(view: View): AnimatorSet {
        val animatorSet = AnimatorSet()
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        val oldMarginTop = layoutParams.topMargin
        val oldMarginBottom = layoutParams.bottomMargin
        // measuredHeight is used because layoutParams.height may be WRAP_CONTENT, which is
        // negative and cannot be animated from.
        val oldHeight = view.measuredHeight
        ValueAnimator.ofInt(
            oldHeight,
            0
        ).apply {
            // Height takes 400 ms, margins 150 ms and alpha 100 ms, so the view fades out first
            // and shrinks last.
            duration = 400
            interpolator = COUIMoveEaseInterpolator()
            addUpdateListener {
                layoutParams.height = it.animatedValue as Int
                view.layoutParams = layoutParams
            }
        }.also { heightAnimatorSet ->
            ValueAnimator.ofInt(
                oldMarginTop,
                0
            ).apply {
                duration = 150
                interpolator = COUIMoveEaseInterpolator()
                addUpdateListener {
                    val animatedValue = it.animatedValue as Int
                    layoutParams.topMargin = animatedValue
                    layoutParams.bottomMargin =
                        (animatedValue.toFloat() * oldMarginBottom / oldMarginTop).toInt()
                    view.layoutParams = layoutParams
                }
            }.also { marginAnimatorSet ->
                AnimatorUtils.createFloatAnimator(
                    view,
                    "alpha",
                    view.alpha,
                    0f,
                    0,
                    100,
                    COUIMoveEaseInterpolator()
                ).also {
                    it.addUpdateListener { alpha ->
                        view.alpha = (alpha.animatedValue as Float)
                    }
                }.also { alphaAnimator ->
                    animatorSet.playTogether(heightAnimatorSet, alphaAnimator, marginAnimatorSet)
                    // The listener receives the margins read before the animation started, so it
                    // can put them back after the view is gone.
                    animatorSet.addListener(
                        ResultHideListener(view, oldMarginTop, oldMarginBottom)
                    )
                }
            }
        }
        return animatorSet
    }
}
