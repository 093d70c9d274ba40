package com.oplus.aimemory.markdown.custom

import android.content.Context
import com.oplus.aimemory.ext.getDimensionOrDefault
import com.oplus.aimemory.markdown.core.MarkdownNodeVisitor
import com.oplus.aimemory.markdown.core.MarkdownPlugin
import com.oplus.aimemory.markdown.core.SpanRegistry
import com.oplus.aimemory.util.R.dimen
import com.calvatro.LinkTarget
import com.calvatro.ParserRegistry

/**
 * SpacerPlugin <br></br>
 * 固定高度空行的 Markdown 插件
 */
internal class SpacerPlugin(private val context: Context) : MarkdownPlugin() {

    /**
     * A line containing "[↵]" becomes a SpacerNode, which is drawn as a fixed-height blank line.
     */
    override fun configureParsers(builder: ParserRegistry.Builder) {
        builder.addBlockParserFactory(
            SpacerBlockParserFactory()
        )
    }

    override fun configureVisitor(builder: MarkdownNodeVisitor.Builder) {
        builder.register(
            SpacerNode::class.java,
            SpacerRenderer
        )
    }

    override fun configureSpans(builder: SpanRegistry.Builder) {
        builder.registerFactory(
            SpacerNode::class.java
        ) { _, _ -> createSpacerSpan(context) }
    }

    /**
     * Builds a new span on each call. A missing _16dp dimension falls back to a default.
     */
    private fun createSpacerSpan(context: Context): Any {
        val spacerHeight = context.getDimensionOrDefault(dimen._16dp)
        return FixedHeightSpan(spacerHeight)
    }

    object SpacerRenderer : MarkdownNodeVisitor.NodeVisitCallback {
        override fun visit(visitor: MarkdownNodeVisitor, node: LinkTarget) {
            renderSpacer(visitor, node as SpacerNode)
        }

        private fun renderSpacer(visitor: MarkdownNodeVisitor, spacer: SpacerNode) {
            // The spacer starts on its own line. The zero-width space gives FixedHeightSpan a
            // character to cover without adding visible width.
            visitor.ensureBlankLine()
            val start = visitor.length()
            visitor.builder().append("\u200B")
            visitor.addNodeSpan(spacer, start)
        }
    }
}
