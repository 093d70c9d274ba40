/*
 * Builds and starts property animations on views and reports how each run finished.
 * createFloatAnimator and createFloatAnimatorWithCancel only configure an ObjectAnimator and leave
 * starting it to the caller, for example startAnimator, which plays a batch together and starts it
 * at once; animateHeight starts its own ValueAnimator. Because the framework also calls
 * onAnimationEnd after onAnimationCancel, startAnimator and animateHeight keep a flag so that a
 * cancelled run does not fire its end callback as well.
 */
package com.oplus.support.dmp.aiask.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.view.View

object AnimatorUtils {

    @JvmStatic
    fun createFloatAnimator(
        view: View,
        propertyName: String,
        startValue: Float,
        endValue: Float,
        startDelay: Long,
        duration: Long,
        interpolator: TimeInterpolator
    ): ObjectAnimator {
        // ObjectAnimator drives the named float property through the view's matching setter, for
        // example "alpha" from 1f to 0f; nothing is started here.
        return ObjectAnimator.ofFloat(view, propertyName, startValue, endValue).apply {
            this.startDelay = startDelay
            this.duration = duration
            this.interpolator = interpolator
        }
    }

    @JvmStatic
    fun createFloatAnimatorWithCancel(
        view: View,
        propertyName: String,
        startValue: Float,
        endValue: Float,
        startDelay: Long,
        duration: Long,
        interpolator: TimeInterpolator,
        onAnimationCancel: (Float) -> Unit,
    ): ObjectAnimator {
        // This holds the latest animated value, so a cancel before the first frame reports
        // startValue.
        var currentAnimatedValue = startValue
        return ObjectAnimator.ofFloat(view, propertyName, startValue, endValue).apply {
            this.startDelay = startDelay
            this.duration = duration
            this.interpolator = interpolator
            addUpdateListener {
                currentAnimatedValue = it.animatedValue as Float
            }
            // A cancel reports the value reached at that moment, for example about 0.4f for an
            // alpha run from 0f to 1f that is stopped part way.
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    onAnimationCancel.invoke(currentAnimatedValue)
                }
            })
        }
    }

    @JvmStatic
    fun startAnimator(
        items: Array<Animator>,
        animationCancel: (Animator) -> Unit = {},
        animationEnd: (Animator) -> Unit = {},
    ): AnimatorSet {
        // Each child gets its own cancel flag: it is set to false up front and switched to true by
        // that child's cancel listener.
        val mapCancel = mutableMapOf<Animator, Boolean>()
        return AnimatorSet().apply {
            playTogether(items.toList())
            items.forEach { animator ->
                mapCancel[animator] = false
                animator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        // A cancelled child also reaches onAnimationEnd, so it skips animationEnd
                        // here and only its cancel callback runs.
                        if (mapCancel[animator] != true) {
                            animationEnd.invoke(animator)
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        super.onAnimationCancel(animation)
                        mapCancel[animator] = true
                        animationCancel.invoke(animation)
                    }
                })
            }
            // The set is started before it is returned.
            start()
        }
    }

    @JvmStatic
    fun animateHeight(
        view: View,
        fromHeight: Int,
        toHeight: Int,
        startDelay: Long,
        duration: Long,
        interpolator: TimeInterpolator,
        onAnimationCancel: (Int) -> Unit,
        onAnimationEnd: (Int) -> Unit,
    ): Animator {
        var cancelled = false
        var currentAnimatedValue = fromHeight
        return ValueAnimator.ofInt(fromHeight, toHeight).apply {
            this.interpolator = interpolator
            this.duration = duration
            this.startDelay = startDelay
            // Each frame writes the current value into layoutParams.height and assigns the
            // layoutParams again, so the view's height follows the animation.
            addUpdateListener { valueAnimator ->
                currentAnimatedValue = valueAnimator.animatedValue as Int
                val layoutParams = view.layoutParams
                layoutParams.height = currentAnimatedValue
                view.layoutParams = layoutParams
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // Only a run that was not cancelled reports toHeight; a cancelled run reports
                    // the last applied height instead, for example 150 when animating from 100 to
                    // 300.
                    if (!cancelled) {
                        onAnimationEnd.invoke(toHeight)
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    cancelled = true
                    onAnimationCancel.invoke(currentAnimatedValue)
                }
            })
        }.apply {
            start()
        }
    }
}
