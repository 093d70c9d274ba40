package com.oplus.aimemory.markdown.latex

import com.oplus.aimemory.markdown.core.image.ImageDrawableSpan

internal class LatexState {

    var latex = ""

    /**
     * Null until a span is assigned to this state.
     */
    var asyncDrawableSpan : ImageDrawableSpan? = null

    override fun toString(): String {
        return "latex[$latex] asyncDrawableSpan[${asyncDrawableSpan}]"
    }
}
