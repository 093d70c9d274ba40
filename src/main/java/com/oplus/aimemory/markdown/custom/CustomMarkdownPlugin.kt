package com.oplus.aimemory.markdown.custom

import android.content.Context
import android.widget.TextView
import com.oplus.aimemory.ext.getDimensionOrDefault
import com.oplus.aimemory.ext.getDimensionOrNull
import com.oplus.aimemory.markdown.core.Configuration2
import com.oplus.aimemory.markdown.core.MarkdownNodeVisitor
import com.oplus.aimemory.markdown.core.MarkdownPlugin
import com.oplus.aimemory.markdown.core.MarkdownTheme
import com.oplus.aimemory.markdown.core.RenderProps
import com.oplus.aimemory.markdown.core.SpanRegistry
import com.oplus.aimemory.markdown.spans.BlockQuoteSpan
import com.oplus.aimemory.markdown.spans.DashedUnderlineSpan
import com.oplus.aimemory.markdown.spans.ParagraphSpacingSpan
import com.oplus.aimemory.util.R.dimen
import com.calvatro.BlockQuoteNode
import com.calvatro.LineBreakNode
import com.calvatro.LinkTarget
import com.calvatro.ParagraphNode
import com.calvatro.TextLink
import com.support.appcompat.R.color

/**
 * Applies app dimensions and colours to the markdown theme and spans. textView is passed to every
 * dashed-underline span it creates.
 */
internal class CustomMarkdownPlugin(private val context: Context, private val textView: TextView) :
    MarkdownPlugin() {

    companion object {
        private val logTag = CustomMarkdownPlugin::class.java.getSimpleName()

    }
    /**
     * Each LineBreakNode becomes visitor.newLine(), so a line break in the source starts a new
     * line in the output.
     */
    override fun configureVisitor(builder: MarkdownNodeVisitor.Builder) {
        builder.register(
            LineBreakNode::class.java, BreakNodeVisitor
        )
    }

    object BreakNodeVisitor :
        MarkdownNodeVisitor.NodeVisitCallback {
        override fun visit(visitor: MarkdownNodeVisitor, node: LinkTarget) {
            visitBreak(visitor, node as LineBreakNode)
        }

        private fun visitBreak(visitor: MarkdownNodeVisitor, lineBreak: LineBreakNode) {
            visitor.newLine()
        }
    }

    /**
     * Registers the block-quote span factory. The 8dp and 2dp values are passed as nullable,
     * unresolved dimensions.
     */
    private fun addAtatSpan(
        builder: SpanRegistry.Builder,
        context: Context
    ) {
        builder.registerFactory(
            BlockQuoteNode::class.java, BlockQuoteSpan.BlockQuoteSpanFactory(
                context.getDimensionOrNull(dimen._8dp),
                context.getDimensionOrNull(dimen._2dp)
            )
        )
    }

    /**
     * Builds a new blue DashedUnderlineSpan for each TextLink render. Each dimension falls back to
     * a default when it is missing.
     */
    private fun registerBlueSpan(builder: SpanRegistry.Builder, context: Context) {
        builder.registerRenderer(
            TextLink::class.java,
        ) { _: Configuration2, _: RenderProps ->
            DashedUnderlineSpan(
                context.getColor(color.coui_color_blue),
                context.getDimensionOrDefault(dimen._1dp),
                context.getDimensionOrDefault(dimen._4dp),
                context.getDimensionOrDefault(dimen._0dp),
                textView
            )
        }
    }

    /**
     * Registers paragraph spacing of 2dp and 12dp, both passed as nullable values.
     */
    private fun registerListMarkerSpan(builder: SpanRegistry.Builder, context: Context) {
        builder.registerFactory(
            ParagraphNode::class.java,
            ParagraphSpacingSpan.ParagraphSpacingSpanFactory(
                context.getDimensionOrNull(dimen._2dp),
                context.getDimensionOrNull(dimen._12dp)
            )
        )
    }

    /**
     * A missing dimension leaves the builder's value untouched. Values are truncated to whole
     * pixels: 2dp at density 2.75 is 5.5, which becomes 5.
     */
    private fun applyTextStyle(builder: MarkdownTheme.Builder, context: Context) {
        context.getDimensionOrNull(dimen._16dp)?.let { builder.setTextSize(it.toInt()) }
        context.getDimensionOrNull(dimen._2dp)?.let { builder.setLineSpacing(it.toInt()) }
        context.getDimensionOrNull(dimen._14sp)?.let { builder.setHeadingSize(it.toInt()) }
        // Text colour and accent colour are both the secondary label colour.
        context.getColor(color.coui_color_label_secondary).let {
            builder.setTextColor(it)
            builder.setBackgroundColor(context.getColor(color.coui_color_container4))
            builder.setAccentColor(it)
        }
    }

    private fun applyPaddingStyle(builder: MarkdownTheme.Builder, context: Context) {
        context.getDimensionOrNull(dimen._4dp)?.let { builder.setPaddingHorizontal(it.toInt()) }
        context.getDimensionOrNull(dimen._1dp)?.let { builder.setPaddingVertical(it.toInt()) }
    }

    private fun applyRadiusStyle(builder: MarkdownTheme.Builder, context: Context) {
        context.getDimensionOrNull(dimen._0dp)?.let { builder.setRadius(it.toInt()) }
    }

    /**
     * The block background colour is stored, but showBackground is set to false.
     */
    private fun applyBackgroundStyle(builder: MarkdownTheme.Builder, context: Context) {
        context.getColor(color.coui_color_container_theme_blue)
            .let { builder.setBlockBackgroundColor(it) }
        builder.setShowBackground(false)
    }

    private fun applyDividerStyle(builder: MarkdownTheme.Builder, context: Context) {
        // 分隔线颜色
        builder.setDividerColor(context.getColor(color.coui_color_divider))
        // 分隔线高度：0.33dp
        builder.setDividerHeight(context.getDimensionOrDefault(dimen._033dp))
        // 分隔线左右边距：16dp
        builder.setDividerMargin(context.getDimensionOrDefault(dimen._16dp).toInt())
    }

    /**
     * Each helper registers a different node type, so their order does not matter here.
     */
    override fun configureSpans(builder: SpanRegistry.Builder) {
        registerListMarkerSpan(builder, context)
        addAtatSpan(builder, context)
        registerBlueSpan(builder, context)
    }

    /**
     * Every helper writes different setters. super.configureTheme runs after all of them.
     */
    override fun configureTheme(builder: MarkdownTheme.Builder) {
        applyRadiusStyle(builder, context)
        applyBackgroundStyle(builder, context)
        applyTextStyle(builder, context)
        applyPaddingStyle(builder, context)
        applyDividerStyle(builder, context)
        super.configureTheme(builder)
    }
}
