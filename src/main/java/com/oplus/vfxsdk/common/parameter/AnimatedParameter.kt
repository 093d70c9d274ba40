package com.oplus.vfxsdk.common.parameter

import android.animation.TimeInterpolator

/**
 * A parameter's current value and how a change to it runs: the interpolator and the duration in ms.
 */
class AnimatedParameter<T : Any>(
    val paraName: String,
    var value: T,
    val interpolator: TimeInterpolator,
    val duration: Long
)
