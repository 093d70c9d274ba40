/*
 * Gives GL views a shared base: GlRenderer is GLSurfaceView.Renderer under another name, and
 * ErrorReporter writes GL errors to the error log under the BaseGLSurfaceView tag.
 */
package com.oplus.aimemory.foundation.uikit.widget

import android.content.Context
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import com.oplus.aimemory.debug.AiMemoryLog

/**
 * Base of the app's OpenGL views; renderers implement GlRenderer and report GL errors through
 * ErrorReporter.
 */
open class BaseGLSurfaceView(context: Context, attrs: AttributeSet?) : GLSurfaceView(context, attrs) {

    interface GlRenderer : Renderer

    object ErrorReporter {
        fun report(error: String) {
            AiMemoryLog.error("BaseGLSurfaceView", error)
        }
    }
}
