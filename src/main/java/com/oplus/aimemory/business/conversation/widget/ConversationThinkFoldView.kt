/*
 * A collapsible header and body for streamed thinking text. A header click toggles isExpanded,
 * pushes the new state to the rotate view and reports it, with the header text, to the click
 * listener. When the rotate view reports a state change, the body is shown only if the view is
 * rotated and the body holds text. showThinkText sets the body's visibility from isExpanded and
 * then either animates the text or passes it to appendText.
 */
package com.oplus.aimemory.business.conversation.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.oplus.aimemory.business.conversation.databinding.LayoutConversationThinkFoldBinding
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.foundation.uikit.AnimateTextView

class ConversationThinkFoldView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * When rotated with empty text the body stays hidden, so an expanded view with no thinking
         * text shows only the header.
         */
        private fun onRotateStateChanged(
            binding: LayoutConversationThinkFoldBinding,
            isRotate: Boolean
        ) {
            AiMemoryLog.debugWithThrowable("ThinkFoldView", "on state change: $isRotate")
            if (isRotate) {
                binding.deepThinkContentContainer.visibility = when (binding.tvThinkContent.text.isNullOrEmpty()) {
                    true -> View.GONE
                    false -> View.VISIBLE
                }
            } else {
                binding.deepThinkContentContainer.visibility = View.GONE
            }
        }

        private fun ConversationThinkFoldView.onFoldClicked(it: View) {
            setExpanded(!this.isExpanded)
            // isExpanded is read after the toggle, so the listener receives the new state.
            this.clickListener?.invoke(isExpanded, binding.tvDeepThinkStatus.text.toString())
        }
    }

    private var clickListener: ((expand: Boolean, status: String) -> Unit)? = null

    private var isExpanded = false

    /**
     * Declared before the init block, so the inflated views exist when bindListeners runs.
     */
    private val binding = LayoutConversationThinkFoldBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        bindListeners()
    }

    private fun bindListeners() {
        binding.rotateDeepThinkStatus.setOnRotateStateChangeListener {
            onRotateStateChanged(binding, it)
        }

        binding.deepThinkFoldContainer.setOnClickListener {
            onFoldClicked(it)
        }

        setExpanded(true)
    }

    /**
     * Changes only the flag and the rotate view. The body's visibility is left to
     * onRotateStateChanged or the next showThinkText.
     */
    private fun setExpanded(value: Boolean) {
        this.isExpanded = value

        binding.rotateDeepThinkStatus.setExpanded(this.isExpanded)
    }

    fun stopThinkAnimation() {
        binding.tvThinkContent.pauseAnimation()
    }

    fun showThinkText(
        thinkText: String?,
        isAnimator: Boolean = false,
        startLength: Int? = null
    ) {
        // Null or empty text hides the body and leaves the text view's current content untouched.
        if (thinkText.isNullOrEmpty()) {
            binding.deepThinkContentContainer.visibility = GONE
        } else {
            binding.deepThinkContentContainer.visibility = if (isExpanded) {
                VISIBLE
            } else {
                GONE
            }
            if (isAnimator) {
                binding.tvThinkContent.setAnimateText(thinkText, false, startLength)
            } else {
                binding.tvThinkContent.appendText(thinkText)
            }
        }
    }

    fun getThinkTextView(): AnimateTextView {
        return binding.tvThinkContent
    }

    fun setClickListener(listener: (expand: Boolean, status: String) -> Unit) {
        clickListener = listener
    }

    fun setIsExpanded(value: Boolean) = setExpanded(value)

    fun setListener(listener: AnimateTextView.AnimationListener) {
        binding.tvThinkContent.setAnimationListener(listener)
    }

    fun setThinkHead(value: String) {
        binding.tvDeepThinkStatus.text = value
    }
}
