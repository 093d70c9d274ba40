/*
 * Holds a mutable LaTeX source string and its async drawable span, and toString formats both.
 */
package com.oplus.aimemory.markdown.latex

import io.noties.markwon.image.AsyncDrawableSpan

internal class LatexState {

    var latex = ""

    var asyncDrawableSpan : AsyncDrawableSpan? = null

    override fun toString(): String {
        return "latex[$latex] asyncDrawableSpan[${asyncDrawableSpan}]"
    }
}
