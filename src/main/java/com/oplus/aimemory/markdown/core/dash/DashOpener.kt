/*
 * Holds one dash opener candidate: its Text node, an index, open and close flags, and links to the
 * previous opener and delimiter that chain candidates backward. create leaves canOpen true and
 * canClose false.
 */
package com.oplus.aimemory.markdown.core.dash

import org.commonmark.internal.Delimiter
import org.commonmark.node.Text

class DashOpener private constructor() {
    var node: Text? = null
    var index: Int = 0
    var canOpen: Boolean = true
    var canClose: Boolean = false
    var previous: DashOpener? = null
    var previousDelimiter: Delimiter? = null

    companion object {
        fun create(node: Text?, index: Int, previous: DashOpener?, previousDelimiter: Delimiter?): DashOpener {
            val opener = DashOpener()
            opener.node = node
            opener.index = index
            opener.previous = previous
            opener.previousDelimiter = previousDelimiter
            return opener
        }
    }
}
