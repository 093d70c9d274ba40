/*
 * Processes each node in a fixed order: open it, then visit its children, then close it.
 */
package com.oplus.aimemory.markdown.core

import com.calvatro.kn1

/**
 * Markdown节点访问回调类
 *
 */
internal class NodeVisitorHandler : MarkdownNodeVisitor.NodeVisitCallback<kn1> {
    override fun visit(visitor: MarkdownNodeVisitor, node: kn1) {
        visitor.open(node)
        // The length before the children are visited marks where the node's spans start.
        val length = visitor.length()
        visitor.visitChildren(node)
        visitor.applySpans(node, length)
        visitor.close(node)
    }
}
