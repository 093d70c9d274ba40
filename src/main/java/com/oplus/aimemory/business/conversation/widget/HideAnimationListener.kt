/*
 * Sets the slide-down button GONE once its hide animator ends, which also happens when that
 * animator is cancelled.
 */
package com.oplus.aimemory.business.conversation.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

internal class HideAnimationListener(
    private val view: ChatSlideDownView,
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.GONE
    }
}
