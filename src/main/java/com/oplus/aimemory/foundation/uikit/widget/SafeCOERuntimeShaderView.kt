/*
 * Extends a runtime-shader view with three additions: a start routine that fades the view in, a
 * detach that waits out very short attachments, and a draw that logs exceptions instead of
 * throwing them. startCozBg loads the light or dark asset and starts a looping animator on the IO
 * dispatcher, then fades alpha in and resumes rendering on the main thread. attachTimeMillis is
 * reset on each attach and decides whether detach work runs at once or after a 100 ms recheck.
 */
package com.oplus.aimemory.foundation.uikit.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import com.garberex.appcompat.animation.COUIEaseInterpolator
import kotlinx.coroutines.Dispatchers
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.animateFloatKeepInterpolator
import com.oplus.aimemory.ext.setInvisible
import com.oplus.aimemory.ext.setVisible
import com.oplus.aimemory.utils.DarkModeUtils
import com.oplus.vfxsdk.common.Animator
import com.oplus.vfxsdk.rsview.COERuntimeShaderView
import com.oplus.vfxsdk.rsview.RuntimeShaderListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SafeCOERuntimeShaderView(
    context: Context?,
    attrs: AttributeSet? = null
) : COERuntimeShaderView(context, attrs) {

    /**
     * Invoked from notifyDetached, just before the superclass detach work.
     */
    var onDetachedListener: (() -> Unit)? = null
    private var attachTimeMillis = System.currentTimeMillis()

    /**
     * The superclass detach is deferred to here, so it runs only once the view counts as really
     * detached.
     */
    private fun notifyDetached() {
        onDetachedListener?.invoke()
        super.onDetachedFromWindow()
    }


    companion object {
        /**
         * A detach that comes sooner than this after an attach is checked again after the same
         * delay.
         */
        private const val MIN_ATTACHED_DURATION_MILLIS = 100L
    }

    fun startCozBg(
        lifecycleScope: CoroutineScope,
        cozPath: String,
        cozPathDark: String,
        bgName: String,
        showInDuration: Long
    ) {
        // The view stays hidden while the asset loads; either the fade's start callback or the
        // shader's onReady makes it visible.
        this.setInvisible()
        // Asset loading and playAnimator run on the IO dispatcher; the alpha animator and listener
        // setup are moved to Main below.
        lifecycleScope.launch(Dispatchers.IO) {
            if (DarkModeUtils.isDarkMode()) {
                this@SafeCOERuntimeShaderView.loadAsset(cozPathDark, true, false)
            } else {
                this@SafeCOERuntimeShaderView.loadAsset(cozPath, true, false)
            }
            this@SafeCOERuntimeShaderView.playAnimator(bgName, Animator.AnimMode.LOOP)
            withContext(Dispatchers.Main) {
                this@SafeCOERuntimeShaderView.animateFloatKeepInterpolator(
                    "alpha",
                    showInDuration, 0.0f, 1.0f
                ).apply {
                    interpolator = COUIEaseInterpolator()
                    addListener(object : android.animation.Animator.AnimatorListener {
                        override fun onAnimationStart(animation: android.animation.Animator) {
                            // A hardware layer is used only for the fade and is removed in
                            // onAnimationEnd.
                            this@SafeCOERuntimeShaderView.setLayerType(
                                View.LAYER_TYPE_HARDWARE,
                                null
                            )
                            this@SafeCOERuntimeShaderView.setVisible()
                        }

                        override fun onAnimationEnd(animation: android.animation.Animator) {
                            this@SafeCOERuntimeShaderView.setLayerType(View.LAYER_TYPE_NONE, null)
                        }

                        override fun onAnimationCancel(animation: android.animation.Animator) {
                        }

                        override fun onAnimationRepeat(animation: android.animation.Animator) {
                        }
                    })
                    start()
                }

                // Also makes the view visible when the shader reports it is ready, separately from
                // the fade's start callback.
                this@SafeCOERuntimeShaderView.setRuntimeShaderListener(object : RuntimeShaderListener {
                    override fun onReady() {
                        super.onReady()
                        this@SafeCOERuntimeShaderView.setVisible()
                    }
                })
                this@SafeCOERuntimeShaderView.resumeRender()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attachTimeMillis = System.currentTimeMillis()
    }

    override fun onDetachedFromWindow() {
        val timeSinceAttach = System.currentTimeMillis() - attachTimeMillis
        // Example: attached at t=0 and detached at t=40 ms gives 40 < 100, so the detach is
        // checked again 100 ms later. It is skipped if the view was reattached by then, because
        // isAttachedToWindow is then true.
        if (timeSinceAttach >= MIN_ATTACHED_DURATION_MILLIS) {
            notifyDetached()
        } else {
            postDelayed({
                if (!isAttachedToWindow) {
                    notifyDetached()
                }
            }, MIN_ATTACHED_DURATION_MILLIS)
        }
    }


    override fun onDraw(canvas: Canvas) {
        // Any Exception from the superclass drawing is logged with its message and is not
        // rethrown.
        try {
            super.onDraw(canvas)
        }catch (e: Exception) {
            AiMemoryLog.error("SafeCOERuntimeShaderView", "SafeCOERuntimeShaderView ${e.message}")
        }
    }

}
