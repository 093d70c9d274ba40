/*
 * A text view that reveals text one character at a time and can render Markdown. setAnimateText
 * stores the target text and drives a ValueAnimator from 0 to 1. On each frame, updateText shows
 * the prefix that matches the animated fraction, through an animation-style renderer when Markdown
 * is on. Longer text passed later continues from the current point instead of restarting.
 * appendText stops the animation, shows a full rendering at once and clears the stored state.
 */
package com.oplus.aimemory.foundation.uikit

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import com.garberex.appcompat.textview.COUITextView
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.markdown.MarkdownRendererFactory
import io.noties.markwon.Markwon
import com.oplus.aimemory.markdown.core.spans.SpanRegistry
import com.oplus.aimemory.markdown.custom.AtatBadgeSpan
import com.oplus.aimemory.markdown.custom.CustomMarkerStripper
import com.oplus.aimemory.markdown.enums.MarkwonStyle
import kotlin.math.ceil

class AnimateTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle,
) : COUITextView(context, attrs, defStyleAttr) {

    private val animator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f)
    /**
     * Full target text of the animation, separate from what is shown; updateText shows a prefix of
     * it.
     */
    private var text: CharSequence = ""
    private var spannedText: SpannableString = SpannableString("")
    /**
     * Number of characters last shown, used to resume when the animator is not running.
     */
    private var lastEndPos: Int = 0
    private var charInterval: Long = 30L
    private var needMarkdown: Boolean = false
    private var markdownStyle: MarkwonStyle = MarkwonStyle.CONVERSATION
    private var animMarkdownStyle: MarkwonStyle = MarkwonStyle.CONVERSATION_ANIM
    /**
     * Renderer for the final static display; the other renderer draws partial text during the
     * animation. Both are built on first use with the style current at that moment, so a later
     * setMarkdownStyle call does not change a renderer that is already built.
     */
    private val mMarkdown: Markwon by lazy {
        createMarkdown(this)
    }

    private val mMarkdownAnim: Markwon by lazy {
        createAnimMarkdown(this)
    }

    private var animationListener: AnimationListener? = null

    init {
        val a = context.obtainStyledAttributes(
            attrs, R.styleable.AnimateTextView, defStyleAttr, 0
        )
        // animateSpeed is in characters per second: the default 30 gives 1000 / 30, or 33 ms per
        // character after truncation.
        charInterval = (1000.div(
            a.getFloat(R.styleable.AnimateTextView_animateSpeed, 30f)
        ).toLong())
        needMarkdown = a.getBoolean(R.styleable.AnimateTextView_isNeedMarkdown, false)
        // Attribute value 0 selects DETAIL; any other value selects CONVERSATION.
        markdownStyle = a.getInt(R.styleable.AnimateTextView_markdownStyle, 0).let {
            if (it == 0) MarkwonStyle.DETAIL else MarkwonStyle.CONVERSATION
        }
        a.recycle()
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener { updateText(this, it) }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                AiMemoryLog.debugWithThrowable(TAG, "onAnimationStart")
                getAnimationListener(this@AnimateTextView)?.onStarted()
            }

            override fun onAnimationEnd(animation: Animator) {
                AiMemoryLog.debugWithThrowable(TAG, "onAnimationEnd")
                getAnimationListener(this@AnimateTextView)?.onFinished()
            }

            override fun onAnimationCancel(animation: Animator) {
                AiMemoryLog.debugWithThrowable(TAG, "onAnimationCancel")
                // A cancel is also reported to the listener as finished.
                getAnimationListener(this@AnimateTextView)?.onFinished()
            }

            override fun onAnimationRepeat(animation: Animator) {
                AiMemoryLog.debugWithThrowable(TAG, "onAnimationRepeat")
            }

        })
    }

    //暂停正在播放的动画
    fun pauseAnimation() {
        if (animator.isRunning && !animator.isPaused) {
            animator.pause()
        }
    }

    companion object {
        private const val TAG = "COUIAnimateTextView"

        //更新UI文本
        private fun updateText(view: AnimateTextView, animation: ValueAnimator) {
            if (animation.animatedValue == null) return

            val factor = animation.animatedValue as Float
            val text = view.text
            // Shows at least one character at the start and the whole text at 1. For 10
            // characters, fraction 0.5 gives ceil(4.5) + 1 = 6. The clamp below covers empty text,
            // where the formula gives 1.
            var endPos: Int = ceil(factor * (text.length - 1)).toInt() + 1
            view.postInvalidate()
            if (endPos > text.length) {
                endPos = text.length
            }
            view.lastEndPos = endPos
            val subSequence = text.subSequence(0, endPos).toString()
            if (view.needMarkdown) {
                // The whole prefix is stripped and re-rendered on every frame.
                view.mMarkdownAnim.setMarkdown(view, CustomMarkerStripper.stripMarkers(subSequence))
            } else {
                view.setText(subSequence)
            }
        }

        private fun createMarkdown(view: AnimateTextView): Markwon {
            return MarkdownRendererFactory.createRenderer(view, view.markdownStyle)
        }

        private fun createAnimMarkdown(view: AnimateTextView):Markwon{
            return MarkdownRendererFactory.createRenderer(view, view.animMarkdownStyle)
        }

        private fun getAnimationListener(view: AnimateTextView): AnimationListener? {
            return view.animationListener
        }
    }

    //重置
    fun resetText() {
        text = ""
        spannedText = SpannableString("")
        lastEndPos = 0
    }

    //设置动画文本
    fun setAnimateText(
        text: CharSequence?,
        needSet: Boolean = false,
        startLength: Int? = null,
        selectPosition: Int = -1,
    ) {
        text ?: return
        startLength?.run {
            AiMemoryLog.error(TAG, "setAnimateText $startLength  $text")
        }
        if (needSet) {
            //重设
            resetText()
        }
        val charSequence: Spanned =
            mMarkdownAnim.toMarkdown(CustomMarkerStripper.stripMarkers(text.toString()))
        val span = charSequence.getSpans(0, charSequence.length, AtatBadgeSpan::class.java)
        // selectPosition counts badge spans from the end: 0 recolors the last badge and 1 the one
        // before it.
        if (selectPosition != -1 && span.size > selectPosition) {
            span[span.size - 1 - selectPosition].updateColors()
        }
        val spannableStringBuilder: SpannableString = charSequence.let {
            SpannableString(it)
        }
        // Text at least as long as the current target continues the animation. Shorter text
        // restarts through the recursive call, which clears the stored text first, so this branch
        // is then taken.
        if (text.length >= this.text.length) {
            this.text = text
            this.spannedText = spannableStringBuilder
            //继续上一次
            val duration = text.length * charInterval
            animator.duration = duration
            AiMemoryLog.debugWithThrowable(
                TAG, "startPos: $lastEndPos, endPos: ${text.length} $startLength"
            )
            // An explicit start length seeks proportionally, so 50 of 100 characters gives 1650
            // ms. A reset starts at 0. Otherwise the running position is kept, or the last shown
            // length is converted back into time.
            val startTime = if (startLength != null && startLength <= text.length) {
                (duration * (startLength.toFloat() / text.length)).toLong()
            } else if (needSet) {
                0L
            } else {
                if (animator.isRunning) animator.currentPlayTime
                else (lastEndPos * charInterval)
                    .also {
                        if (it == 0L)
                            AiMemoryLog.error(
                                TAG,
                                "result mLastEndPos $lastEndPos $charInterval ${hashCode()}"
                            )
                    }
            }
            animator.currentPlayTime = startTime
            // 继续播放动画
            if (!animator.isRunning) {
                animator.start()
            } else if (animator.isRunning || animator.isPaused) {
                animator.resume()
            }
        } else {
            // 说明是新动画，从头开始
            setAnimateText(text, true)
        }

    }

    fun appendText(
        text: CharSequence?,
        appendSpannableString: SpannableString? = null,
        selectPosition: Int = -1,
    ) {
        text ?: return
        val charSequence: Spanned = mMarkdown.toMarkdown(text.toString())
        val span = charSequence.getSpans(0, charSequence.length, AtatBadgeSpan::class.java)
        if (selectPosition != -1 && span.size > selectPosition) {
            span[span.size - 1 - selectPosition].updateColors()
        }
        val spannableStringBuilder: SpannableString = charSequence.let {
            SpannableString(it)
        }

        // The extra spannable string goes after a blank line, unless the main text is empty.
        val spanBuilder = SpannableStringBuilder().run {
            append(spannableStringBuilder)
            appendSpannableString?.let {
                if (text.isNotEmpty()) {
                    append("\n\n")
                }
                append(it)
            }
            this
        }
        // Cancelling first stops later animation frames from overwriting the full text.
        animator.cancel()
        if (needMarkdown) {
            mMarkdown.setParsedMarkdown(this, spanBuilder)
        } else {
            setText(text.trimEnd('\n'))
        }
        // Clears the stored target so the next setAnimateText starts from the beginning.
        resetText()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Empties the shared span registry before every measure pass.
        SpanRegistry.spans.clear()
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun setAnimationListener(listener: AnimationListener) {
        animationListener = listener
    }

    fun setIsNeedMarkdown(isNeed: Boolean) {
        needMarkdown = isNeed
    }

    fun setMarkdownStyle(markwonStyle: MarkwonStyle) {
        this.markdownStyle = markwonStyle
    }

    interface AnimationListener {
        fun onStarted()
        fun onFinished()
    }
}
