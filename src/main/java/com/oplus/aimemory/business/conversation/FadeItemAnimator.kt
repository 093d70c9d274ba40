/*
 * Fades RecyclerView items in, out, or through a brief pulse, staggered 50 ms per adapter
 * position, and treats changes as finished at once. Each animate callback builds one animator,
 * parks it in pendingAnimators and returns true, so RecyclerView then calls runPendingAnimations.
 * That method starts every parked animator and moves it to runningAnimators. When an animator
 * ends, its listener reports the holder finished, removes it from runningAnimators and calls
 * maybeNotifyIdle, which reports the whole batch finished once both maps are empty. endAnimation
 * and endAnimations cancel early and put alpha back to full.
 */
package com.oplus.aimemory.business.conversation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.RecyclerView.ItemAnimator
import androidx.recyclerview.widget.RecyclerView.ItemAnimator.ItemHolderInfo
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.garberex.appcompat.animation.COUIEaseInterpolator

class FadeItemAnimator : ItemAnimator() {
    /**
     * Insertion order is kept, so runPendingAnimations starts animators in the order the callbacks
     * queued them.
     */
    private val pendingAnimators = LinkedHashMap<ViewHolder, Animator>()
    /**
     * Internal so AlphaResetListener can remove its holder when a fade-out ends.
     */
    internal val runningAnimators = LinkedHashMap<ViewHolder, Animator>()
    /**
     * Run by maybeNotifyIdle when nothing is queued or running; it tells RecyclerView the whole
     * batch is done.
     */
    private var onIdleCallback: (() -> Unit)? = { dispatchAnimationsFinished() }

    /**
     * Every fade shares this 300 ms duration and ease curve; callers only choose the start and end
     * alpha, the delay and the listeners.
     */
    private fun createAlphaAnimator(view: View, start: Float, end: Float): Animator {
        return ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat(View.ALPHA, start, end)
        ).apply {
            interpolator = COUIEaseInterpolator()
            duration = ANIMATION_DURATION
        }
    }

    // Fades the item out and back in, staggered by its adapter position.
    @SuppressLint("Recycle")
    private fun playPulseAnimation(viewHolder: ViewHolder): Boolean {
        val view = viewHolder.itemView
        val position = viewHolder.absoluteAdapterPosition
        view.alpha = 1f
        val fadeOut = createAlphaAnimator(view, 1f, 0f).apply {
            startDelay = position * STAGGER_DELAY
        }
        val fadeIn = createAlphaAnimator(view, 0f, 1f).apply {
            // Both run in one set, so the fade-in starts 200 ms after the fade-out begins. At
            // position 2 that is 100 ms and 300 ms. The fade-in ends last, so it alone reports the
            // holder finished.
            startDelay = fadeOut.startDelay + 200
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    dispatchAnimationFinished(viewHolder)
                    runningAnimators.remove(viewHolder)
                    maybeNotifyIdle()
                }
            })
        }
        val animatorSet = AnimatorSet().apply {
            playTogether(fadeOut, fadeIn)
        }
        pendingAnimators[viewHolder] = animatorSet
        return true
    }

    private fun playFadeIn(viewHolder: ViewHolder): Boolean {
        val view = viewHolder.itemView
        val position = viewHolder.absoluteAdapterPosition
        // Alpha is set to zero before queuing so the item stays hidden through its start delay.
        view.alpha = 0f
        val animator = createAlphaAnimator(view, 0f, 1f).apply {
            // Position 3 waits 200 + 3 × 50 = 350 ms and reaches full alpha at 650 ms.
            startDelay = 200 + position * STAGGER_DELAY
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    dispatchAnimationFinished(viewHolder)
                    runningAnimators.remove(viewHolder)

                    maybeNotifyIdle()
                }
            })
        }
        pendingAnimators[viewHolder] = animator
        return true
    }

    private fun playFadeOut(viewHolder: ViewHolder): Boolean {
        val view = viewHolder.itemView
        // A position stored in the view's item_position tag wins over the adapter position; a tag
        // of 4 gives a 200 ms delay.
        val position =
            view.getTag(R.id.item_position) as? Int ?: viewHolder.absoluteAdapterPosition
        view.alpha = 1f
        val animator = createAlphaAnimator(view, 1f, 0f).apply {
            startDelay = position * STAGGER_DELAY
            // AlphaResetListener sets alpha back to 1 once the fade ends, so the view does not
            // stay transparent afterwards.
            addListener(AlphaResetListener(view, this@FadeItemAnimator, viewHolder))
        }
        pendingAnimators[viewHolder] = animator
        return true
    }

    /**
     * Called from every end listener; a call that finds either map non-empty does nothing.
     */
    internal fun maybeNotifyIdle() {
        if (runningAnimators.isEmpty() && pendingAnimators.isEmpty()) {
            onIdleCallback?.invoke()
        }
    }

    override fun animateAppearance(
        viewHolder: ViewHolder,
        preLayoutInfo: ItemHolderInfo?,
        postLayoutInfo: ItemHolderInfo
    ): Boolean {
        return playFadeIn(viewHolder)
    }

    override fun animateChange(
        oldHolder: ViewHolder,
        newHolder: ViewHolder,
        preLayoutInfo: ItemHolderInfo,
        postLayoutInfo: ItemHolderInfo
    ): Boolean {
        // Both holders are reported finished at once, a holder reused for the change only once.
        // Returning false tells RecyclerView there is no change animation for runPendingAnimations.
        dispatchAnimationFinished(oldHolder)
        if (newHolder !== oldHolder) dispatchAnimationFinished(newHolder)
        return false
    }

    override fun animateDisappearance(
        viewHolder: ViewHolder,
        preLayoutInfo: ItemHolderInfo,
        postLayoutInfo: ItemHolderInfo?
    ): Boolean {
        return playFadeOut(viewHolder)
    }

    override fun animatePersistence(
        viewHolder: ViewHolder,
        preLayoutInfo: ItemHolderInfo,
        postLayoutInfo: ItemHolderInfo
    ): Boolean {
        return playPulseAnimation(viewHolder)
    }

    override fun endAnimation(item: ViewHolder) {
        // Drops a queued animator; its holder is then reported finished by the last line, because
        // running is null in that case.
        pendingAnimators.remove(item)?.cancel()
        // Cancelling a started animator runs its end listener, which reports the holder finished.
        val running = runningAnimators.remove(item)?.apply { cancel() }
        item.itemView.alpha = 1f
        if (running == null) dispatchAnimationFinished(item)
    }

    override fun endAnimations() {
        // Values and keys are copied first because cancelling a running animator fires its
        // listener, which removes entries from runningAnimators.
        val pending = pendingAnimators.values.toList()
        val running = runningAnimators.values.toList()
        // Pending animators were never started, so their listeners won't report the end.
        val pendingHolders = pendingAnimators.keys.toList()
        val runningHolders = runningAnimators.keys.toList()
        pending.forEach { it.cancel() }
        running.forEach { it.cancel() }
        pendingAnimators.clear()
        runningAnimators.clear()
        pendingHolders.forEach {
            it.itemView.alpha = 1f
            dispatchAnimationFinished(it)
        }
        // A cancelled fade stops where it is, so running items get full alpha back as well.
        runningHolders.forEach { it.itemView.alpha = 1f }
    }

    /**
     * True from the first queued animator until the last started one has ended or been cancelled.
     */
    override fun isRunning(): Boolean =
        pendingAnimators.isNotEmpty() || runningAnimators.isNotEmpty()

    override fun runPendingAnimations() {
        // Started animators are moved across, and pending is cleared only after the loop, since
        // removing entries inside forEach would break the iteration.
        pendingAnimators.forEach { (holder, animator) ->
            animator.start()
            runningAnimators[holder] = animator
        }
        pendingAnimators.clear()
    }

    companion object {
        /**
         * Every fade lasts 300 ms; each adapter position adds 50 ms of start delay.
         */
        private const val ANIMATION_DURATION = 300L
        private const val STAGGER_DELAY = 50L
    }
}
