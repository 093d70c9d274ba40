/*
 * Shows a toast-like status panel for collection analysis, driven by assigning analysisStatus,
 * whose setter calls applyStatus only when the status kind changes. applyStatus first cancels
 * pending handler callbacks, then resizes the layout, swaps the text and picks frame ranges for
 * the star head and loading indicator animations. The first analysing phase schedules its own move
 * to the deep phase, while success and failure schedule an auto-hide that fades the view out and
 * clears its text and animations. A shader background loads on an IO coroutine and starts on the
 * main thread, and later resume and pause calls reach it only after it has started.
 */
package com.oplus.aimemory.business.detail.widget

import android.animation.Animator
import android.animation.LayoutTransition
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import com.garberex.appcompat.animation.COUIEaseInterpolator
import com.garberex.appcompat.animation.COUIMoveEaseInterpolator
import com.garberex.appcompat.uiutil.ShadowUtils
import com.oplus.aimemory.base.model.AnalyseStatus
import com.oplus.aimemory.business.detail.R
import com.oplus.aimemory.business.detail.databinding.LayoutCollectionAnalysisBinding
import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.getStringRes
import com.oplus.aimemory.ext.setGone
import com.oplus.aimemory.ext.setInvisible
import com.oplus.aimemory.ext.setVisible
import com.oplus.anim.EffectiveAnimationView
import com.oplus.vfxsdk.rsview.RuntimeShaderListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CollectionAnalysisView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding: LayoutCollectionAnalysisBinding =
        LayoutCollectionAnalysisBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Loaded once on first use and reused by showText. The "first" pair is also installed in init,
     * so it is loaded at construction.
     */
    private val textInFirstAnim: Animation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.analysis_text_alpha_in_delay)
    }
    private val textOutFirstAnim: Animation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.analysis_text_alpha_out)
    }
    private val textInNormalAnim: Animation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.analysis_text_alpha_in_normal)
    }
    private val textOutNormalAnim: Animation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.analysis_text_alpha_out_normal)
    }
    private var shaderFinished = false
    /**
     * Set only after resumeRender has been called on the main thread, and checked by
     * resumeBackground and pauseBackground.
     */
    private var shaderStarted = false

    /**
     * Compares runtime classes, not values, so a new status of the same kind is dropped. For
     * example, AnalyseSuccess(size 3) followed by AnalyseSuccess(size 5) leaves the text at 3. The
     * field is stored before applyStatus runs, so a status set while detached is recorded even
     * though applyStatus returns early.
     */
    var analysisStatus: AnalyseStatus = AnalyseStatus.NoneState
        set(value) {
            if (field.javaClass == value.javaClass) return
            field = value
            applyStatus(value)
        }

    /**
     * The layout transition animates size changes over 450 ms, such as the width switching between
     * WRAP_CONTENT and MATCH_PARENT in updateLayout. The view starts gone with alpha 0, so the
     * first updateLayout fade-in reveals it.
     */
    init {
        val layoutTransition = LayoutTransition()
        layoutTransition.setDuration(PUSH_UP_ANIM_DUR)
        layoutTransition.setInterpolator(LayoutTransition.CHANGING, COUIMoveEaseInterpolator())
        this.layoutTransition = layoutTransition
        binding.textSwitcher.inAnimation = textInFirstAnim
        binding.textSwitcher.outAnimation = textOutFirstAnim
        ShadowUtils.setElevationToView(binding.toastLayout, 2)
        gravity = Gravity.CENTER_HORIZONTAL
        alpha = 0f
        this.setGone()
        loadBackgroundCoz()
    }

    /**
     * Fades the whole panel out over 300 ms, then HideCallback resets its contents.
     */
    private val autoHideRunnable = Runnable {
        animateToGone(this, 300, HideCallback(this))
    }

    /**
     * Runs after the panel is gone: clears the text without animation and cancels both animations.
     */
    private class HideCallback(private val view: CollectionAnalysisView) : (View) -> Unit {
        override fun invoke(target: View) {
            view.binding.textSwitcher.setCurrentText("")
            view.binding.starHead.getAnimationView()?.cancelAnimation()
            view.binding.loadingIndicator.getAnimationView()?.cancelAnimation()
        }
    }

    /**
     * Delays and durations are in milliseconds, and the others are frame numbers. The loading
     * indicator loops frames 0–75 or plays 76–98 once. The head plays 0–140 once, then loops
     * 71–140. MSG_STATUS_DELAY is how long AnalysingFirst shows before it advances.
     */
    companion object {
        private const val PUSH_UP_ANIM_DUR = 450L
        private const val MSG_STATUS_DELAY = 633L
        private const val MSG_AUTO_HIDE_DELAY = 1500L
        private const val DEF_FADE_IN_DUR = 200L
        private const val DEF_LAYOUT_FADE_IN = 500L
        private const val MIN_FRAME_START = 0
        private const val MIN_FRAME_END = 75
        private const val MIN_FRAME_COMPLETE_START = 76
        private const val MIN_FRAME_COMPLETE_END = 98
        private const val MIN_HEAD_FRAME_START = 71
        private const val MIN_HEAD_FRAME_END = 140
    }

    /**
     * Cancels any running in and out animations before switching pairs, so a quick second change
     * does not stack on the first. Only AnalysingDeep passes isFirstText = true. When isTextAnim
     * is false, setCurrentText swaps the text with no animation.
     */
    private fun showText(
        text: String, isFirstText: Boolean = false, isTextAnim: Boolean = true
    ) {
        binding.textSwitcher.inAnimation?.cancel()
        binding.textSwitcher.outAnimation?.cancel()
        if (isFirstText) {
            binding.textSwitcher.inAnimation = textInFirstAnim
            binding.textSwitcher.outAnimation = textOutFirstAnim
        } else {
            binding.textSwitcher.inAnimation = textInNormalAnim
            binding.textSwitcher.outAnimation = textOutNormalAnim
        }
        if (isTextAnim) {
            binding.textSwitcher.setText(text)
        } else {
            binding.textSwitcher.setCurrentText(text)
        }
    }

    /**
     * Cancels the view's pending property animation so an earlier fade-in cannot override this
     * one. The end action sets the view gone before onEnd runs, so an onEnd that sets it invisible
     * (as updateLayout does) wins.
     */
    private fun animateToGone(
        view: View, duration: Long = 200, onEnd: (View) -> Unit = {}
    ) {
        view.run {
            animate().cancel()
            animate()
                .alpha(0f)
                .setInterpolator(COUIEaseInterpolator())
                .setDuration(duration)
                .withEndAction {
                    this.setGone()
                    onEnd(this)
                }.start()
        }
    }

    /**
     * The alpha animates from its current value to 1. Visibility is set only when the animation
     * actually starts, which is after any delay.
     */
    private fun fadeIn(
        view: View, duration: Long = DEF_FADE_IN_DUR, delay: Long = 0
    ) {
        view.run {
            animate().cancel()
            animate()
                .alpha(1f)
                .setStartDelay(delay)
                .setDuration(duration)
                .setInterpolator(COUIEaseInterpolator())
                .withStartAction { this.setVisible() }.start()
        }
    }

    // Moves the first analysing phase on to the deep analysing phase.
    private val pendingStatusRunnable = Runnable {
        // Acts only if the status is still AnalysingFirst when it fires, and carries the size
        // forward. Assigning the property goes through the setter and applyStatus again.
        when (val newValue = analysisStatus) {
            is AnalyseStatus.AnalysingFirst -> {
                analysisStatus = AnalyseStatus.AnalysingDeep(newValue.size)
            }

            else -> {}
        }
    }

    /**
     * The handler is null while the view is not attached to a window, and then nothing is applied.
     */
    private fun applyStatus(status: AnalyseStatus) {
        if (handler == null) {
            AiMemoryLog.error("CollectionAnalysisView", "handler == null")
            return
        }
        // Both runnables are cleared first, so a stale advance or auto-hide cannot override the
        // new state. For example, success at 0 ms schedules a hide at 1500 ms, and a new
        // AnalysingLoop at 1000 ms cancels it.
        if (handler.hasCallbacks(pendingStatusRunnable)) {
            handler.removeCallbacks(pendingStatusRunnable)
        }
        handler.removeCallbacks(autoHideRunnable)
        when (status) {
            is AnalyseStatus.NoneState -> {
                this.setGone()
            }

            is AnalyseStatus.AnalysingFirst -> {
                updateLayout(true, isHeadAnim = true)
                handler.postDelayed(pendingStatusRunnable, MSG_STATUS_DELAY)
            }

            is AnalyseStatus.AnalysingDeep -> {
                updateLayout(false, showIndicator = true, isHeadAnim = true)
                showText(
                    context.resources.getQuantityString(
                        R.plurals.toast_collect_list_analyzing, status.size, status.size
                    ), isFirstText = true
                )
                playLoadingIndicator()
            }

            is AnalyseStatus.AnalysingLoop -> {
                updateLayout(false, showIndicator = true, isHeadAnim = false)
                showText(context.getString(R.string.toast_associating_memory))
                playLoadingIndicator()
            }

            is AnalyseStatus.AnalyseSuccess -> {
                if (status.show) {
                    // Positional arguments: the indicator is shown only when something was found,
                    // and the head intro is not replayed.
                    updateLayout(false, status.size > 0, false)
                    showText(
                        if (status.size > 0) context.resources.getQuantityString(
                            R.plurals.toast_associated_memory_count, status.size, status.size
                        ) else context.getString(R.string.toast_associated_memory_empty, status.size)
                    )
                    // A non-empty result plays the completion frames once, while an empty result
                    // keeps the loading loop.
                    if (status.size > 0) {
                        playCompletionFrames()
                    } else {
                        playLoadingIndicator()
                    }
                    // scheduleAutoHide uses handler without a null check. It is reached only here,
                    // after applyStatus has checked it.
                    scheduleAutoHide()
                } else {
                    this.setGone()
                }
            }

            is AnalyseStatus.AnalyseFail -> {
                if (status.show) {
                    // Full-width layout with the indicator faded to invisible and no head intro.
                    updateLayout(false, false, false)
                    showText(context.getString(R.string.text_collect_list_failed_tips))
                    scheduleAutoHide()
                } else {
                    this.setGone()
                }
            }
        }
    }

    // Loads the shader off the main thread, then starts it on the main thread.
    private fun loadBackgroundCoz() {
        val view = binding.bottomBackground
        AppCoroutineScope.launch(Dispatchers.IO) {
            view.loadAsset(
                this.getStringRes(R.string.bg_collection_detail_bottom_coz), false, false
            )
            withContext(Dispatchers.Main) {
                view.setRuntimeShaderListener(object : RuntimeShaderListener {
                    override fun onReady() {
                        super.onReady()
                        // Shows the shader view once the shader reports it is ready.
                        shaderFinished = true
                        view.setVisible()
                    }
                })
                view.resumeRender()
                shaderStarted = true
            }
        }
    }

    private fun scheduleAutoHide() {
        // Removing first and posting again restarts the full 1500 ms countdown.
        if (handler.hasCallbacks(autoHideRunnable)) {
            handler.removeCallbacks(autoHideRunnable)
        }
        handler.postDelayed(autoHideRunnable, MSG_AUTO_HIDE_DELAY)
    }

    private fun playLoadingIndicator() {
        val animationView = binding.loadingIndicator.getAnimationView()
        animationView?.apply {
            playFrames(this, MIN_FRAME_START, MIN_FRAME_END, true)
        }
    }

    private fun playCompletionFrames() {
        val animationView = binding.loadingIndicator.getAnimationView()
        animationView?.apply {
            playFrames(this, MIN_FRAME_COMPLETE_START, MIN_FRAME_COMPLETE_END, false)
        }
    }

    /**
     * A repeat count of INFINITE loops the range, and 0 plays it once. An animation that is
     * already running is not restarted, only given the new range and repeat count.
     */
    private fun playFrames(
        view: EffectiveAnimationView, minFrame: Int, maxFrame: Int, isLoop: Boolean
    ) {
        view.setMinAndMaxFrame(minFrame, maxFrame)
        view.repeatCount = if (isLoop) ValueAnimator.INFINITE else 0
        if (!view.isAnimating) {
            view.playAnimation()
        }
    }

    /**
     * Circular mode is the compact head-only form: wrap-content width, with text and indicator
     * gone. The indicator alpha is set to 0 so its next fadeIn starts from transparent. Otherwise
     * the panel spans the full width, and the indicator either fades in after 234 ms or fades out
     * to invisible, keeping its space.
     */
    private fun updateLayout(
        isCircular: Boolean, showIndicator: Boolean = false, isHeadAnim: Boolean = true
    ) {
        fadeIn(this, DEF_LAYOUT_FADE_IN)
        val layoutParams = binding.root.layoutParams
        if (isCircular) {
            layoutParams.width = LayoutParams.WRAP_CONTENT
            binding.textSwitcher.setGone()
            binding.loadingIndicator.setGone()
            (binding.loadingIndicator.getAnimationView())?.setAlpha(0f)
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT
            binding.textSwitcher.setVisible()
            binding.loadingIndicator.setVisible()
            if (showIndicator) {
                binding.loadingIndicator.getAnimationView()
                    ?.apply { fadeIn(this, 350, 234) }
            } else {
                binding.loadingIndicator.getAnimationView()
                    ?.let { animateToGone(it, 200) { view -> view.setInvisible() } }
            }
        }
        // Assigning the params back makes the width change take effect, which the layout
        // transition then animates.
        binding.root.layoutParams = layoutParams
        val animationView = binding.starHead.getAnimationView()
        animationView?.apply {
            // Clears listeners from an earlier call, so an old intro's end listener cannot restart
            // a loop out of turn.
            removeAllAnimatorListeners()
            if (isHeadAnim) {
                playFrames(this, 0, 140, false)
                addAnimatorListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                    // When the one-shot intro (0–140) ends, the head switches to looping 71–140.
                    override fun onAnimationEnd(animation: Animator) {
                        playFrames(this@apply, MIN_HEAD_FRAME_START, MIN_HEAD_FRAME_END, true)
                    }
                })
            } else {
                playFrames(this, MIN_HEAD_FRAME_START, MIN_HEAD_FRAME_END, true)
            }
        }
    }

    fun resumeBackground() {
        // Forwards to the shader only after it has started and while this panel is visible.
        if (shaderStarted && this.visibility == VISIBLE) {
            binding.bottomBackground.resumeRender()
        }
    }

    fun pauseBackground() {
        if (shaderStarted && this.visibility == VISIBLE) {
            binding.bottomBackground.pauseRender()
        }
    }

    /**
     * Called for visibility changes of this view or of an ancestor, so it reads this view's own
     * visibility rather than the visibility argument.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (this.visibility == VISIBLE) {
            resumeBackground()
        } else {
            pauseBackground()
        }
    }
}
