package com.oplus.aimemory.business.mainpage.widget

import android.animation.ValueAnimator
import android.widget.EdgeEffect
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.animation.COUIMoveEaseInterpolator

/**
 * Edge effect of the card lists: pulling past the top or bottom moves the whole list along with
 * the finger (damped), and releasing springs it back to its place.
 */
class CardSpringEdgeEffect(recyclerView: RecyclerView) : RecyclerView.EdgeEffectFactory() {

    private var target: RecyclerView = recyclerView
    private var springBack: ValueAnimator? = null

    /**
     * Binds the effect to [recyclerView] again (after the view was recreated or restored) and puts
     * the list back at rest.
     */
    fun attachTo(recyclerView: RecyclerView) {
        springBack?.cancel()
        target.translationY = 0f
        target = recyclerView
        recyclerView.translationY = 0f
        if (recyclerView.edgeEffectFactory !== this) {
            recyclerView.edgeEffectFactory = this
        }
    }

    override fun createEdgeEffect(view: RecyclerView, direction: Int): EdgeEffect {
        return object : EdgeEffect(view.context) {
            override fun onPull(deltaDistance: Float) {
                super.onPull(deltaDistance)
                pull(deltaDistance)
            }

            override fun onPull(deltaDistance: Float, displacement: Float) {
                super.onPull(deltaDistance, displacement)
                pull(deltaDistance)
            }

            private fun pull(deltaDistance: Float) {
                springBack?.cancel()
                val sign = if (direction == DIRECTION_BOTTOM) -1 else 1
                val delta = sign * view.height * deltaDistance * PULL_DAMPING
                view.translationY = (view.translationY + delta).coerceIn(-view.height * MAX_RATIO, view.height * MAX_RATIO)
            }

            override fun onRelease() {
                super.onRelease()
                release(view)
            }

            override fun onAbsorb(velocity: Int) {
                super.onAbsorb(velocity)
                release(view)
            }

            override fun draw(canvas: android.graphics.Canvas?): Boolean = false

            override fun isFinished(): Boolean = springBack?.isRunning != true
        }
    }

    private fun release(view: RecyclerView) {
        if (view.translationY == 0f) return
        springBack?.cancel()
        springBack = ValueAnimator.ofFloat(view.translationY, 0f).apply {
            duration = SPRING_BACK_DURATION
            interpolator = COUIMoveEaseInterpolator()
            addUpdateListener { view.translationY = it.animatedValue as Float }
            start()
        }
    }

    companion object {
        private const val PULL_DAMPING = 0.2f
        private const val MAX_RATIO = 0.15f
        private const val SPRING_BACK_DURATION = 350L
    }
}
