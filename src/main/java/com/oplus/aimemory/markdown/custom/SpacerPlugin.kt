/*
 * Adds a fixed-height blank line. A [↵] line parses to a SpacerNode, and SpacerRenderer writes one
 * zero-width character for it. The span factory attaches a FixedHeightSpan to that character, so
 * the line takes the spacer height.
 */
package com.oplus.aimemory.markdown.custom

import android.content.Context
import com.oplus.aimemory.ext.getDimensionOrDefault
import io.noties.markwon.MarkwonVisitor
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.MarkwonSpansFactory
import com.oplus.aimemory.util.R.dimen
import org.commonmark.node.Node
import org.commonmark.parser.Parser

/**
 * SpacerPlugin <br></br>
 * 固定高度空行的 Markdown 插件
 */
internal class SpacerPlugin(private val context: Context) : AbstractMarkwonPlugin() {

    override fun configureParser(builder: Parser.Builder) {
        builder.customBlockParserFactory(
            SpacerBlockParserFactory()
        )
    }

    override fun configureVisitor(builder: MarkwonVisitor.Builder) {
        builder.on(
            SpacerNode::class.java,
            SpacerRenderer
        )
    }

    override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
        builder.setFactory(
            SpacerNode::class.java
        ) { _, _ -> createSpacerSpan(context) }
    }

    private fun createSpacerSpan(context: Context): Any {
        // The _16dp value is read on every render, so each spacer gets a new span.
        val spacerHeight = context.getDimensionOrDefault(dimen._16dp)
        return FixedHeightSpan(spacerHeight)
    }

    object SpacerRenderer : MarkwonVisitor.NodeVisitor<SpacerNode> {
        override fun visit(visitor: MarkwonVisitor, node: SpacerNode) {
            renderSpacer(visitor, node)
        }

        private fun renderSpacer(visitor: MarkwonVisitor, spacer: SpacerNode) {
            // ensureNewLine keeps the spacer on its own line. The zero-width space gives the span
            // a non-empty range, since an empty range would cover no line.
            visitor.ensureNewLine()
            val start = visitor.length()
            visitor.builder().append("\u200B")
            visitor.setSpansForNode(spacer, start)
        }
    }
}
