package com.oplus.aimemory.markdown.core.dash

import com.calvatro.b80
import com.calvatro.vi2

/**
 * Record for one dash delimiter. It can only be built through create, which leaves canOpen true
 * and canClose false.
 */
class DashOpener private constructor() {
    var node: vi2? = null
    var index: Int = 0
    var canOpen: Boolean = true
    var canClose: Boolean = false
    var previous: DashOpener? = null
    var previousDelimiter: b80? = null

    companion object {
        fun create(node: vi2?, index: Int, previous: DashOpener?, previousDelimiter: b80?): DashOpener {
            val opener = DashOpener()
            opener.node = node
            opener.index = index
            opener.previous = previous
            opener.previousDelimiter = previousDelimiter
            return opener
        }
    }
}
