/*
 * A singleton config that reuses the TextViewMarkwonConfig pipeline with the animation flag
 * switched on.
 */
package com.oplus.aimemory.markdown.markwon

object AnimatedTextViewMarkwonConfig : TextViewMarkwonConfig() {
    override fun useAnimation(): Boolean {
        return true
    }
}
