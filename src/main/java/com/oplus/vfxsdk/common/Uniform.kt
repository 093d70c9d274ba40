/*
 * Describes one shader uniform with a name, type, value and four float components, plus size,
 * format, flip, wrap mode (GL_REPEAT unless set) and media type.
 */
package com.oplus.vfxsdk.common

import javax.microedition.khronos.opengles.GL10

data class Uniform(
    val name: String,
    val type: String,
    val value: Any?,
    val x: Float,
    val y: Float,
    val z: Float,
    val w: Float,
    val width: Int = 100,
    val height: Int = 100,
    val format: Int = 0,
    val flip: Boolean = true,
    val wrapMode: Int? = GL10.GL_REPEAT,
    val mediaType: String = ""
)
