package com.oplus.aimemory.markdown.custom

import com.calvatro.VisibilityBase

/**
 * Holds the text found between the @@ markers.
 */
internal class AtatTextNode(val text: String) : VisibilityBase() {
}
