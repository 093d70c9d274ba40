/*
 * Pairs a uniform name and type with values, delay, duration (400 by default) and four bezier
 * numbers.
 */
package com.oplus.vfxsdk.common

data class UniformValue(
    val name: String,
    val type: String,
    val values: Array<Any>,
    val delay: Int = 0,
    val duration: Long = 400,
    val bezier: Array<Float> = arrayOf(0.3f, 0.0f, 0.1f, 1.0f)
)
