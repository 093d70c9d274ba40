/*
 * Custom commonmark node that carries a link destination and title. accept dispatches to the
 * visitor's CustomNode overload, and only destination has a getter.
 */
package com.oplus.aimemory.markdown.core.dash

import org.commonmark.node.CustomNode
import org.commonmark.node.Visitor

class LinkNode(
    private var destination: String? = null,
    private var title: String? = null
) : CustomNode() {

    override fun accept(visitor: Visitor?) {
        visitor?.visit(this)
    }

    fun getDestination(): String? {
        return destination
    }

    override fun toStringAttributes(): String {
        return "destination=" + destination + ", title=" + title
    }

}
