/*
 * Registers the @@ delimiter processor with the parser and renders each AtatTextNode as one
 * non-breaking-space placeholder carrying a badge span and a click span.
 */
package com.oplus.aimemory.markdown.custom

import android.text.TextUtils
import io.noties.markwon.MarkwonVisitor
import io.noties.markwon.AbstractMarkwonPlugin
import org.commonmark.node.Node
import org.commonmark.parser.Parser

class AtatPlugin private constructor() : AbstractMarkwonPlugin() {

    /**
     * Incremented once per rendered non-empty badge and never reset, so indexes keep rising across
     * every document rendered with this plugin instance.
     */
    private var atatCount: Int = 0

    companion object {
        fun create(): AtatPlugin = AtatPlugin()
    }

    override fun configureVisitor(builder: MarkwonVisitor.Builder) {
        builder.on(
            AtatTextNode::class.java,
            object : MarkwonVisitor.NodeVisitor<AtatTextNode> {
                override fun visit(visitor: MarkwonVisitor, node: AtatTextNode) {
                    visitText(visitor, node)
                }

                private fun visitText(visitor: MarkwonVisitor, node: AtatTextNode) {
                    val text = node.text
                    if (!TextUtils.isEmpty(text)) {
                        val start = visitor.length()
                        // The badge replaces this single character; both spans run from start to
                        // the current end of the output.
                        visitor.builder().append('\u00A0')
                        visitor.setSpans(start, AtatBadgeSpan(text))
                        visitor.setSpans(start, MarkdownClickSpan(text, atatCount++))
                    }
                }
            }
        )
    }

    override fun configureParser(builder: Parser.Builder) {
        builder.customDelimiterProcessor(AtatDelimiterProcessor.create())
    }
}
