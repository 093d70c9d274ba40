/*
 * A round floating image button that fades and shrinks out, or fades and grows in. setShow
 * compares the request with the stored state, cancels the opposing animator and starts the other
 * one. Both animators are built lazily with this view as target and change alpha and scale
 * together over 350 ms. Their listeners set the view GONE when hiding ends and VISIBLE when
 * showing starts. The init block gives the view centered scaling, an elevation shadow and an oval
 * clip outline.
 */
package com.oplus.aimemory.business.conversation.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.garberex.appcompat.animation.COUIMoveEaseInterpolator
import com.garberex.appcompat.uiutil.UIUtil
import com.oplus.aimemory.ext.getDimensionOrDefault
import com.oplus.aimemory.markdown.R

class ChatSlideDownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {
    companion object {
        private val TAG = ChatSlideDownView::class.java.simpleName

        private fun createHideAnimator(view: ChatSlideDownView): AnimatorSet {
            val animators = arrayOf<Animator>(
                ObjectAnimator.ofFloat(view, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.6f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.6f)
            )
            return AnimatorSet().apply {
                playTogether(*animators)
                interpolator = COUIMoveEaseInterpolator()
                duration = 350
                addListener(HideAnimationListener(view))
            }
        }

        private fun createShowAnimator(view: ChatSlideDownView): AnimatorSet {
            val animators = arrayOf<Animator>(
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(view, "scaleX", 0.6f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 0.6f, 1f)
            )
            return AnimatorSet().apply {
                playTogether(*animators)
                interpolator = COUIMoveEaseInterpolator()
                duration = 350
                addListener(ShowAnimationListener(view))
            }
        }
    }

    // 添加属性用于标识悬浮view是否为展示的状态
    private var isShow: Boolean = false

    /**
     * Built on first use. Each animator starts from fixed values, so an interrupted animation
     * jumps to its start values before playing.
     */
    private val showAnimator by lazy { createShowAnimator(this) }
    private val hideAnimator by lazy { createHideAnimator(this) }

    init {
        scaleType = ImageView.ScaleType.CENTER
        applyElevation()
        setupOutline()
    }

    /**
     * A call with the current state does nothing, so a running animation is not restarted.
     */
    fun setShow(show: Boolean) {
        if (show != isShow) {
            this.isShow = show
            if (isShow) {
                // Cancelling a running hide ends it and sets the view GONE, so the show must start
                // afterwards to leave the view VISIBLE.
                hideAnimator.cancel()
                showAnimator.start()
            } else {
                showAnimator.cancel()
                hideAnimator.start()
            }
        }
    }

    private fun setupOutline() {
        outlineProvider = OvalOutlineProvider()
    }

    private fun applyElevation() {
        UIUtil.setElevationToView(
            this,
            context.getDimensionOrDefault(R.dimen.speech_dp_16).toInt(),
            context.getColor(com.support.appcompat.R.color.coui_shadow_card_view_shadow_color)
        )
    }
}
