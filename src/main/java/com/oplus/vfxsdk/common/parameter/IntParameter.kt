/*
 * Animates an int parameter toward a target with a ValueAnimator, storing every intermediate value
 * in the AnimatedParameter and passing it to the listener.
 */
package com.oplus.vfxsdk.common.parameter

import android.animation.ValueAnimator

/**
 * An int parameter: update runs from the current value to the target over the parameter's duration.
 */
class IntParameter(animParam: AnimatedParameter<Int>, listener: ParamListener) :
    Parameter<Int>(animParam, listener) {

    private var running: ValueAnimator? = null

    override fun update(target: Int) {
        // The earlier animator is cancelled so two runs never write at once; the new one starts
        // from the last value written.
        running?.cancel()
        running = ValueAnimator.ofInt(animParam.value, target).apply {
            interpolator = animParam.interpolator
            duration = animParam.duration
            addUpdateListener {
                val v = it.animatedValue as Int
                animParam.value = v
                listener.onUpdate(animParam.paraName, v)
            }
            start()
        }
    }
}
