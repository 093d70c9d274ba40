/*
 * Makes the slide-down button visible as soon as its show animator starts, so the fade-in and
 * scale-up can be seen.
 */
package com.oplus.aimemory.business.conversation.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

internal class ShowAnimationListener(
    private val view: ChatSlideDownView,
) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        view.visibility = View.VISIBLE
    }
}
