/*
 * Resets a view once its hide animation ends or is cancelled. The view is set to GONE, its
 * ConstraintLayout height goes back to WRAP_CONTENT, its margins return to the values passed in,
 * and its alpha returns to 1, so the view is back in its normal layout before it is shown again.
 */
package com.oplus.support.dmp.aiask.anima

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout

class ResultHideListener(
    private val view: View,
    private val topMargin: Int,
    private val bottomMargin: Int
) : AnimatorListenerAdapter() {
    override fun onAnimationCancel(animation: Animator) {
        super.onAnimationCancel(animation)
        view.visibility = View.GONE
        // This cast throws ClassCastException if the view's layout params are not ConstraintLayout
        // params.
        val layoutParams = view.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.topMargin = topMargin
        layoutParams.bottomMargin = bottomMargin
        view.layoutParams = layoutParams
        view.alpha = 1f
    }

    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.GONE
        val layoutParams = view.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.topMargin = topMargin
        layoutParams.bottomMargin = bottomMargin
        view.layoutParams = layoutParams
        view.alpha = 1f
    }
}
