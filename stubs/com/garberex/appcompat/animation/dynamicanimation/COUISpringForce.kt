// Stands in for the UI kit's COUISpringForce: a spring given as bounce and response, turned into AndroidX's SpringForce.
package com.garberex.appcompat.animation.dynamicanimation

import androidx.dynamicanimation.animation.SpringForce
import kotlin.math.PI

class COUISpringForce {
    /** 0 means no overshoot; towards 1 the spring swings more. */
    @set:JvmName("updateBounce")
    var bounce: Float = 0f

    /** Seconds for one swing; a smaller value is a faster, stiffer spring. */
    @set:JvmName("updateResponse")
    var response: Float = 0.5f

    private var finalPositionSet = false

    fun hasFinalPosition(): Boolean = finalPositionSet

    @set:JvmName("updateFinalPosition")
    var finalPosition: Float = 0f
        set(value) {
            field = value
            finalPositionSet = true
        }

    fun setBounce(bounce: Float): COUISpringForce = apply { this.bounce = bounce }

    fun setResponse(response: Float): COUISpringForce = apply { this.response = response }

    fun setFinalPosition(finalPosition: Float): COUISpringForce = apply { this.finalPosition = finalPosition }

    /** The AndroidX spring: stiffness (2π / response)², damping ratio 1 - bounce. */
    fun toSpringForce(): SpringForce {
        val r = if (response > 0f) response else 0.5f
        val stiffness = ((2 * PI / r) * (2 * PI / r)).toFloat()
        val force = SpringForce()
            .setStiffness(stiffness)
            .setDampingRatio((1f - bounce).coerceIn(0.05f, 1f))
        if (finalPositionSet) force.finalPosition = finalPosition
        return force
    }
}
