/*
 * Base for one named animation job. execute asks the subclass for an Animator, wraps it in an
 * AnimatorSet, and reports completion to the work session when the set ends, is cancelled or is
 * paused by interrupt. The interrupted flag records that completion was already reported, so
 * onCompleted is not called again. cancel and interrupt both mark the scene finished and detach
 * the animator: cancel lets the end callbacks run, while interrupt removes them after pausing.
 */
package com.oplus.support.dmp.aiask.anima

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import androidx.core.animation.addPauseListener
import com.oplus.dmp.sdk.common.log.Logger
import com.oplus.support.dmp.aiask.work.WorkJob

/**
 * [isInterrupt] 是否可以被打断
 * [isContinue]  是否可以连续执行
 * [name]        动效的名称，动效的标识
 */
abstract class SimpleAnimaScene(private val isInterrupt: Boolean,
    private val isContinue: Boolean,
    val name: String,
    private val animaStateListener: AnimaStateListener?
) : WorkJob<SimpleAnimaScene> {

    val tag = TAG + "-" + name

    private var animator: Animator? = null

    @Volatile
    private var interrupted = false

    @Volatile
    private var finished = false

    override fun execute(onCompleted: (SimpleAnimaScene?) -> Unit) {
        // A scene cancelled before it started completes at once without playing anything.
        if (finished) {
            onCompleted(this)
            return
        }
        this.playAnimator { simpleAnimator: Animator? ->
            if (simpleAnimator != null && !finished) {
                val animatorSet = AnimatorSet()
                // Stored so that cancel, interrupt and isRunning can reach the running set.
                this@SimpleAnimaScene.animator = animatorSet
                animatorSet.play(simpleAnimator)
                // The pause callback fires when the scene is interrupted
                animatorSet.addPauseListener({ _ -> }, {
                    if (!interrupted) {
                        interrupted = true
                        Logger.d(tag, "onAnimaInterrupt:" + name)
                        onCompleted(this)
                    }
                })
                animatorSet.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationCancel(animation: Animator) {
                        // Cancel and end both run onAnimaEnd, so the state listener hears onEnd;
                        // the flag keeps a cancel followed by an end from completing twice.
                        this@SimpleAnimaScene.onAnimaEnd()
                        if (!interrupted) {
                            interrupted = true
                            return onCompleted(this@SimpleAnimaScene)
                        }
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        this@SimpleAnimaScene.onAnimaEnd()
                        if (!interrupted) {
                            interrupted = true
                            return onCompleted(this@SimpleAnimaScene)
                        }
                    }

                    override fun onAnimationStart(animation: Animator) {
                        this@SimpleAnimaScene.onAnimaStart()
                    }
                })
                animatorSet.start()
                return@playAnimator
            }
            if (!interrupted) {
                interrupted = true
                onCompleted(this)
            }
        }
    }

    /**
     * Returns false if the scene is already finished. Setting finished first makes a still-pending
     * playAnimator callback skip starting.
     */
    override fun cancel(): Boolean {
        synchronized(this) {
            if (this.finished) {
                return false
            }
            this.finished = true
            this.animator?.cancel()
            this.animator = null
        }
        return true
    }

    protected abstract fun playAnimator(onCompleted: (Animator?) -> Unit)

    fun interrupt(): Boolean {
        val animator = this.animator
        // Only an interruptible scene with a live animator that has not finished qualifies, so a
        // scene still waiting in playAnimator cannot be interrupted.
        if (!isInterrupt || animator == null || finished) {
            return false
        }
        this.finished = true
        // Pausing fires the pause callback from execute, which completes the job. The listeners
        // are then removed, so onAnimaEnd and the state listener's onEnd do not run for this
        // animator.
        animator.pause()
        animator.removeAllListeners()
        this.animator = null
        return true
    }

    fun isRunning(): Boolean {
        val animator = this.animator
        if (animator != null) {
            // False before the animator exists and after cancel or interrupt clears it.
            return animator.isRunning
        }
        return false
    }

    fun isContinuable(): Boolean {
        return this.isContinue
    }

    fun isInterruptible(): Boolean {
        return this.isInterrupt
    }

    protected open fun onAnimaEnd() {
        Logger.d(tag, "onAnimaEnd:" + this.name)
        // Marks the scene finished, so later cancel or interrupt calls return false.
        this.finished = true;
        this.animaStateListener?.onEnd()
    }

    protected open fun onAnimaStart() {
        Logger.d(tag, "onAnimaStart:" + this.name)
        this.animaStateListener?.onStart()
    }

    override fun toString(): String {
        return "scene:" + this.name + ",isInterrupt:" + this.isInterrupt + ",isContinue:" + this.isContinue
    }

    interface AnimaStateListener {
        fun onEnd()
        fun onStart()
    }

    companion object {
        private const val TAG = "SimpleAnimaScene"
    }
}
