/*
 * Fades views in or out by alpha and keeps at most one fade per view. animatorsByView maps a view
 * to its running fade set, and fadingOutViews marks views that are fading out but still VISIBLE.
 * Both maps are shared by all views and are emptied by the animation callbacks. Each new request
 * first cancels the view's running fade, so that the cancel callback settles alpha and visibility
 * before the new fade starts.
 */
@file:JvmName("AnimatorUtilsKt")

package com.oplus.support.dmp.aiask.utils

import android.animation.Animator
import android.view.View
import com.garberex.appcompat.animation.COUIMoveEaseInterpolator

var animatorsByView: MutableMap<View, Animator> = mutableMapOf()
    private set

/** Views whose fade-out is running; they are still VISIBLE until it ends. */
private val fadingOutViews: MutableSet<View> = mutableSetOf()

fun View.setSafeAlphaAnimatorVisibility(visibility: Int) {
    // Returns early if the view already has the requested visibility, unless it is asked to show
    // while fading out: a view fading out is still VISIBLE at that point.
    if (this.visibility == visibility && !(visibility == View.VISIBLE && this in fadingOutViews)) return
    // 取消动画
    if (animatorsByView.containsKey(this) && animatorsByView[this]?.isRunning == true) {
        // The cancel runs the old fade's callback first: a cancelled fade-out sets the view GONE
        // and drops it from fadingOutViews, so a fade-in started right after begins from a clean
        // state.
        animatorsByView[this]?.cancel()
        animatorsByView.remove(this)
    }

    if (visibility == View.VISIBLE) {
        this.setVisibility(View.VISIBLE)
        // Alpha starts at 0 so the view does not flash when it turns VISIBLE, and both callbacks
        // restore alpha to 1.
        this.alpha = 0f
        animatorsByView[this] = AnimatorUtils.startAnimator(
            arrayOf(
                AnimatorUtils.createFloatAnimator(
                    this,
                    "alpha",
                    0f,
                    1f,
                    0L,
                    400L,
                    COUIMoveEaseInterpolator()
                )
            ), {
                this.alpha = 1f
                animatorsByView.remove(this)
            },
            animationEnd = {
                this.alpha = 1F
                animatorsByView.remove(this)
            }
        )
    } else if (visibility == View.GONE) {
        // The view stays VISIBLE during the 400 ms fade-out and becomes GONE only in a callback,
        // which also resets alpha to 1 for the next show.
        fadingOutViews.add(this)
        animatorsByView[this] = AnimatorUtils.startAnimator(
            arrayOf(
                AnimatorUtils.createFloatAnimator(
                    this,
                    "alpha",
                    1f,
                    0f,
                    0L,
                    400L,
                    COUIMoveEaseInterpolator()
                )
            ), {
                this.alpha = 1f
                this.setVisibility(View.GONE)
                animatorsByView.remove(this)
                fadingOutViews.remove(this)
            },
            animationEnd = {
                this.alpha = 1F
                this.setVisibility(View.GONE)
                animatorsByView.remove(this)
                fadingOutViews.remove(this)
            }
        )
    } else {
        // INVISIBLE and any other value are applied at once, with no animation.
        this.setVisibility(visibility)
    }
}
