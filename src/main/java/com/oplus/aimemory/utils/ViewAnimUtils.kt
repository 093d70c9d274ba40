/*
 * Groups small view effects: a press-scale touch listener, a default RecyclerView item animator,
 * an elevation given in dp, a light haptic tap and a fade-and-scale entrance. Each call acts on
 * the passed view at once and keeps no state of its own.
 */
package com.oplus.aimemory.utils

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/**
 * Small view animations shared by the screens.
 */
object ViewAnimUtils {

    private const val PRESS_SCALE = 0.95f
    private const val PRESS_DURATION = 200L
    private const val ENTRANCE_DURATION = 300L
    /**
     * Converted to pixels with the display density, so 4 dp becomes 12 px at density 3.
     */
    private const val SHADOW_ELEVATION_DP = 4f

    /** Scales the view down while pressed and back on release; clicks still reach the view. */
    @SuppressLint("ClickableViewAccessibility")
    @JvmStatic
    fun bindPressFeedbackSelf(view: View) {
        view.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                // Shrinks to 95% over 200 ms; release or cancel brings the view back to full size.
                MotionEvent.ACTION_DOWN -> v.animate().scaleX(PRESS_SCALE).scaleY(PRESS_SCALE).setDuration(PRESS_DURATION).start()
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                    v.animate().scaleX(1f).scaleY(1f).setDuration(PRESS_DURATION).start()
            }
            // Returning false leaves the event unconsumed, so the view's own click handling still
            // runs.
            false
        }
    }

    @JvmStatic
    fun createItemAnimator(): RecyclerView.ItemAnimator = DefaultItemAnimator()

    @JvmStatic
    fun applyItemAnimator(recyclerView: RecyclerView) {
        recyclerView.itemAnimator = createItemAnimator()
    }

    @JvmStatic
    fun applyShadow(view: View) {
        view.elevation = SHADOW_ELEVATION_DP * view.resources.displayMetrics.density
    }

    @JvmStatic
    fun hapticLight(view: View) {
        view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
    }

    /** Fades and scales the view in. */
    @JvmStatic
    fun playEntranceAnimation(view: View) {
        AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_X, PRESS_SCALE, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, PRESS_SCALE, 1f)
            )
            duration = ENTRANCE_DURATION
            start()
        }
    }
}
