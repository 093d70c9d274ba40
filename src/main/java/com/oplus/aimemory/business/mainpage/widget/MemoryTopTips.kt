/*
 * Builds a top tip with an icon, a text line and negative and positive buttons, and shows or hides
 * it by animating vertical scale. The base class reads and writes the show and dismiss
 * AnimatorSets through the overridden getters and setters. showWithAnim and dismissWithAnim build
 * a default set only when none has been supplied. Each set gets one wrapper listener at a time,
 * which forwards events to whichever caller listener is stored when the event fires. Text, colour
 * and click handlers for the parts are set through the public setters, and no setter here hides a
 * button.
 */
package com.oplus.aimemory.business.mainpage.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.garberex.appcompat.tips.COUICustomTopTips
import com.oplus.aimemory.business.mainpage.R

/**
 * 自定义顶部提示View，显示和隐藏时带纵向缩放动画
 */
class MemoryTopTips @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : COUICustomTopTips(context, attrs, defStyleAttr) {

    /**
     * Null until the first showWithAnim or a setAnimatorSetShow call; once present it is reused,
     * not rebuilt.
     */
    private var animatorSetShow: AnimatorSet? = null

    private var animatorSetDismiss: AnimatorSet? = null

    /**
     * Read by the wrapper only when an event fires, so replacing it redirects later callbacks
     * without registering anything new on the set.
     */
    private var animatorShowListener: Animator.AnimatorListener? = null

    private var animatorDismissListener: Animator.AnimatorListener? = null

    /**
     * The wrapper added most recently, kept so the next showWithAnim can remove it before adding a
     * fresh one.
     */
    private var showListenerWrapper: Animator.AnimatorListener? = null

    private var dismissListenerWrapper: Animator.AnimatorListener? = null

    /**
     * Resolved once during construction; the inflated content must already contain this id, or the
     * non-null property fails.
     */
    private val icon: ImageView = findViewById(R.id.image)

    private val tipsText: TextView = findViewById(R.id.title)

    private val negativeButton: TextView = findViewById(R.id.ignore)

    private val positiveButton: TextView = findViewById(R.id.action)

    /**
     * Returns null until a dismiss has run or a set has been supplied.
     */
    override fun getAnimatorSetDismiss(): AnimatorSet? {
        return animatorSetDismiss
    }

    override fun getAnimatorSetShow(): AnimatorSet? {
        return animatorSetShow
    }

    override fun getContentViewId() = R.layout.top_tips_layout

    override fun setAnimatorDismissListener(animatorDismissListener: Animator.AnimatorListener?) {
        this.animatorDismissListener = animatorDismissListener
    }

    override fun setAnimatorSetDismiss(animatorSetDismiss: AnimatorSet?) {
        this.animatorSetDismiss = animatorSetDismiss
    }

    override fun setAnimatorSetShow(animatorSetShow: AnimatorSet?) {
        this.animatorSetShow = animatorSetShow
    }

    override fun setAnimatorShowListener(animatorShowListener: Animator.AnimatorListener?) {
        this.animatorShowListener = animatorShowListener
    }

    //手动设置布局
    override fun setContentView(resId: Int) {
        //手动设置contentView
        if (resId != 0) {
            // Inflates with this view as parent for layout params but without attaching, then
            // passes the view to the View overload to install. A resId of 0 leaves the current
            // content as it is.
            setContentView(LayoutInflater.from(context).inflate(resId, this, false))
        }
    }

    fun setNegativeButton(str: CharSequence) {
        negativeButton.text = str
    }

    fun setNegativeButtonColor(color: Int) {
        negativeButton.setTextColor(color)
    }

    fun setNegativeButtonListener(listener: View.OnClickListener) {
        negativeButton.setOnClickListener(listener)
    }

    fun setPositiveButton(str: CharSequence) {
        positiveButton.text = str
    }

    fun setPositiveButtonColor(color: Int) {
        positiveButton.setTextColor(color)
    }

    fun setPositiveButtonListener(listener: View.OnClickListener) {
        positiveButton.setOnClickListener(listener)
    }

    fun setStartIcon(drawable: Drawable) {
        icon.setImageDrawable(drawable)
    }

    fun setTipsText(str: CharSequence) {
        tipsText.text = str
    }

    fun setTipsTextColor(color: Int) {
        tipsText.setTextColor(color)
    }

    /**
     * Kotlin's property assignment calls setTextSize(float), so the value is read in scaled
     * pixels.
     */
    fun setTipsTextSize(value: Float) {
        tipsText.textSize = value
    }

    override fun showWithAnim() {
        if (animatorSetShow == null) {
            // Scales from 0 to 1 over 250 ms. Scale changes only drawing, so the view keeps its
            // full layout space throughout.
            val animator = ObjectAnimator.ofFloat(this, "scaleY", 0f, 1f)
            animator.duration = 250
            animatorSetShow = AnimatorSet()
            animatorSetShow!!.play(animator)
        }
        animatorSetShow?.let {
            // Without this removal, each earlier call's wrapper would stay registered, and the
            // caller's callbacks would fire once per past show.
            showListenerWrapper?.let { old -> it.removeListener(old) }
            val wrapper = object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    animatorShowListener?.onAnimationStart(animation)
                }

                override fun onAnimationEnd(animation: Animator) {
                    animatorShowListener?.onAnimationEnd(animation)
                }

                override fun onAnimationCancel(animation: Animator) {
                    animatorShowListener?.onAnimationCancel(animation)
                }

                override fun onAnimationRepeat(animation: Animator) {
                    animatorShowListener?.onAnimationRepeat(animation)
                }
            }
            showListenerWrapper = wrapper
            it.addListener(wrapper)
        }
        // Starts the current set, which may be one supplied through setAnimatorSetShow rather than
        // the default built above.
        animatorSetShow?.start()
    }

    override fun dismissWithAnim() {
        if (animatorSetDismiss == null) {
            // The reverse of the show animation: scale 1 to 0 in 250 ms. The view still occupies
            // its layout space when fully shrunk.
            val animator = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0f)
            animator.duration = 250
            animatorSetDismiss = AnimatorSet()
            animatorSetDismiss!!.play(animator)
        }
        animatorSetDismiss?.let {
            // Same single-wrapper rule as showing: the previous dismiss wrapper is removed so
            // callbacks are not repeated across dismissals.
            dismissListenerWrapper?.let { old -> it.removeListener(old) }
            val wrapper = object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    animatorDismissListener?.onAnimationStart(animation)
                }

                override fun onAnimationEnd(animation: Animator) {
                    animatorDismissListener?.onAnimationEnd(animation)
                }

                override fun onAnimationCancel(animation: Animator) {
                    animatorDismissListener?.onAnimationCancel(animation)
                }

                override fun onAnimationRepeat(animation: Animator) {
                    animatorDismissListener?.onAnimationRepeat(animation)
                }
            }
            dismissListenerWrapper = wrapper
            it.addListener(wrapper)
        }
        animatorSetDismiss?.start()
    }

}
