package com.oplus.aimemory.markdown.custom

import android.text.TextUtils
import com.oplus.aimemory.markdown.core.MarkdownNodeVisitor
import com.oplus.aimemory.markdown.core.MarkdownPlugin
import com.calvatro.LinkTarget
import com.calvatro.ParserRegistry

/**
 * atatCount is never reset, so indexes keep increasing across every badge this instance renders.
 */
class AtatPlugin private constructor() : MarkdownPlugin() {

    private var atatCount: Int = 0

    companion object {
        fun create(): AtatPlugin = AtatPlugin()
    }

    override fun configureVisitor(builder: MarkdownNodeVisitor.Builder) {
        builder.register(
            AtatTextNode::class.java,
            object : MarkdownNodeVisitor.NodeVisitCallback {
                override fun visit(visitor: MarkdownNodeVisitor, node: LinkTarget) {
                    visitText(visitor, node as AtatTextNode)
                }

                private fun visitText(visitor: MarkdownNodeVisitor, node: AtatTextNode) {
                    val text = node.text
                    // Empty text adds nothing and does not use up an index.
                    if (!TextUtils.isEmpty(text)) {
                        val start = visitor.length()
                        // One non-breaking space acts as the placeholder character. Both spans are
                        // attached from its position.
                        visitor.builder().append('\u00A0')
                        visitor.addSpan(start, AtatBadgeSpan(text))
                        // The first badge gets index 0, the next gets 1, and so on. This value is
                        // sent as markdown_atat_index.
                        visitor.addSpan(start, MarkdownClickSpan(text, atatCount++))
                    }
                }
            }
        )
    }

    override fun configureParsers(builder: ParserRegistry.Builder) {
        builder.addDelimiterProcessor(AtatDelimiterProcessor.create())
    }
}
