/*
 * Animates a float parameter from its current value to a target with a ValueAnimator, writing each
 * frame back into the shared AnimatedParameter and telling the listener.
 */
package com.oplus.vfxsdk.common.parameter

import android.animation.ValueAnimator

/**
 * A float parameter: update runs from the current value to the target over the parameter's duration.
 */
class FloatParameter(animParam: AnimatedParameter<Float>, listener: ParamListener) :
    Parameter<Float>(animParam, listener) {

    private var running: ValueAnimator? = null

    override fun update(target: Float) {
        // Cancelling the previous run first stops it from writing values, and the new run starts
        // from wherever the last one left off.
        running?.cancel()
        running = ValueAnimator.ofFloat(animParam.value, target).apply {
            interpolator = animParam.interpolator
            duration = animParam.duration
            addUpdateListener {
                val v = it.animatedValue as Float
                animParam.value = v
                listener.onUpdate(animParam.paraName, v)
            }
            start()
        }
    }
}
