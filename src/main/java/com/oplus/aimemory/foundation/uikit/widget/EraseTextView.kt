/*
 * Plays a two-pass text effect: startCarAnim fades the text out from the top-left corner over 700
 * ms, then showText fades it back in from the same corner over another 700 ms. Both passes call
 * setProgress, which stores the progress and the pass flag and then redraws. onDraw turns those
 * fields into a gradient mask clipped onto the canvas before the normal text drawing. The listener
 * is called once, between the two passes.
 */
package com.oplus.aimemory.foundation.uikit.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class EraseTextView(
    context: Context,
    attrs: AttributeSet?,
) : AppCompatTextView(context, attrs) {

    // 动画进度：0.0 到 1.0
    private var progress = 0f
    /**
     * Set true by startCarAnim and cleared only when the fade-in pass ends or is cancelled; while
     * it is false, onDraw applies no mask and the text draws normally.
     */
    private var isErasing = false
    /**
     * False during the fade-out pass and true during the fade-in pass; it selects which gradient
     * onDraw builds.
     */
    private var show = false
    private var listener: TextEraseListener? = null

    interface TextEraseListener {
        fun onEraseStart()
    }

    fun startCarAnim(iTextEraseListener: TextEraseListener) {
        isErasing = true
        this.listener = iTextEraseListener
        val anim = ValueAnimator.ofFloat(0f, 1f)
        anim.duration = 700
        anim.addUpdateListener {
            val value = it.animatedValue as Float
            setProgress(value, false)
        }
        // The fade-in runs whether the first pass ends or is cancelled, so a cancelled fade-out
        // still moves on to the fade-in.
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator) {
                showText()
            }

            override fun onAnimationEnd(animation: Animator) {
                showText()
            }

            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        anim.start()
    }

    private fun showText(){
        // Tells the listener the fade-out is over, just before the fade-in animator is created.
        listener?.onEraseStart()
        val anim = ValueAnimator.ofFloat(0f, 1f)
        anim.duration = 700
        anim.addUpdateListener {
            val value = it.animatedValue as Float
            setProgress(value, true)
        }
        // Clearing isErasing on end or cancel drops the mask, and invalidate redraws the plain
        // text.
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator) {
                isErasing = false
                invalidate()
            }

            override fun onAnimationEnd(animation: Animator) {
                isErasing = false
                invalidate()
            }

            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        anim.start()
    }

    private fun setProgress(value : Float, isShow : Boolean) {
        progress = value
        show = isShow
        invalidate()
    }

    /**
     * The lint warning is suppressed because a new gradient is built on every animated frame.
     */
    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        if (isErasing) {
            //动画过程中走的绘制方法
            val shader =
                if (show) {
                    // Black, meaning kept, up to the progress stop and then fading to transparent;
                    // the end point moves with progress squared. At 0.5 the end is (w/4, h/4), so
                    // text stays up to (w/8, h/8) and is hidden beyond (w/4, h/4). At 1.0 the
                    // whole view is kept.
                    LinearGradient(
                        0f, 0f, progress * progress * width, progress * progress * height,
                        intArrayOf(Color.BLACK, Color.TRANSPARENT),
                        floatArrayOf(progress, 1f),
                        Shader.TileMode.CLAMP
                    )
                } else {
                    // Transparent, meaning hidden, up to the progress stop and then fading to
                    // black. At 0.5 the end is (w/2, h/2), so text is hidden up to (w/4, h/4) and
                    // fully shown beyond (w/2, h/2). At 1.0 the view is hidden up to its far
                    // corner.
                    LinearGradient(
                        0f, 0f, width * progress, height * progress,
                        intArrayOf(Color.TRANSPARENT, Color.BLACK),
                        floatArrayOf(progress, 1f),
                        Shader.TileMode.CLAMP
                    )
                }
            // Later drawing keeps only where the shader has alpha, so the black and transparent
            // colours work purely as a mask over the text colour.
            canvas.clipShader(shader)
        }

        super.onDraw(canvas)
    }

    companion object
}
