/*
 * Restores an item view to full opacity when its fade ends, then reports that holder finished to
 * FadeItemAnimator and drops it from the running map.
 */
package com.oplus.aimemory.business.conversation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class AlphaResetListener(
    private val itemView: View,
    private val fade: FadeItemAnimator,
    private val holder: RecyclerView.ViewHolder
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        itemView.alpha = 1f
        fade.dispatchAnimationFinished(holder)
        fade.runningAnimators.remove(holder)
        fade.maybeNotifyIdle()
    }
}
