/*
 * Customizes Markwon rendering so soft line breaks become real newlines. Block quotes get
 * nesting-level render props for their span factory. Paragraph, quote and link spans and theme
 * values are built from app dimensions and colors. Markwon calls configureVisitor,
 * configureSpansFactory and configureTheme while building its instance. The TextView is passed
 * only to the dashed link underline span.
 */
package com.oplus.aimemory.markdown.custom

import android.content.Context
import android.widget.TextView
import com.oplus.aimemory.ext.getDimensionOrDefault
import com.oplus.aimemory.ext.getDimensionOrNull
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.MarkwonVisitor
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.RenderProps
import io.noties.markwon.MarkwonSpansFactory
import com.oplus.aimemory.markdown.core.BlockQuoteProps
import com.oplus.aimemory.markdown.spans.BlockQuoteSpan
import com.oplus.aimemory.markdown.spans.DashedUnderlineSpan
import com.oplus.aimemory.markdown.spans.ParagraphSpacingSpan
import com.oplus.aimemory.util.R.dimen
import org.commonmark.node.BlockQuote
import org.commonmark.node.SoftLineBreak
import org.commonmark.node.Node
import org.commonmark.node.Paragraph
import org.commonmark.node.Link
import com.support.appcompat.R.color

internal class CustomMarkdownPlugin(private val context: Context, private val textView: TextView) :
    AbstractMarkwonPlugin() {

    companion object {
        private val logTag = CustomMarkdownPlugin::class.java.getSimpleName()

    }
    /**
     * Each SoftLineBreak becomes visitor.forceNewLine(), so a line break in the source starts a new
     * line in the output.
     */
    override fun configureVisitor(builder: MarkwonVisitor.Builder) {
        builder.on(
            SoftLineBreak::class.java, BreakNodeVisitor
        )
        builder.on(BlockQuote::class.java, BlockQuoteLevelVisitor)
    }

    /**
     * The core block-quote visit, plus the quote's level in the render props that
     * BlockQuoteSpan.BlockQuoteSpanFactory reads (set after the children, which may be quotes too).
     */
    object BlockQuoteLevelVisitor : MarkwonVisitor.NodeVisitor<BlockQuote> {
        override fun visit(visitor: MarkwonVisitor, blockQuote: BlockQuote) {
            visitor.blockStart(blockQuote)
            // Start offset taken before the children so the quote span covers all nested content,
            // inner quotes included.
            val length = visitor.length()
            visitor.visitChildren(blockQuote)
            // Example: for > > a, the outer quote gets first=true, last=false, and the inner one
            // gets first=false, last=true.
            BlockQuoteProps.IS_FIRST_LEVEL.set(visitor.renderProps(), blockQuote.parent !is BlockQuote)
            var child = blockQuote.firstChild
            // Only direct children are checked, so a quote inside a list item of this quote does
            // not count.
            while (child != null && child !is BlockQuote) child = child.next
            BlockQuoteProps.IS_LAST_LEVEL.set(visitor.renderProps(), child == null)
            // Adds the span only when a BlockQuote factory is registered, which addAtatSpan does.
            visitor.setSpansForNodeOptional(blockQuote, length)
            visitor.blockEnd(blockQuote)
        }
    }

    object BreakNodeVisitor :
        MarkwonVisitor.NodeVisitor<SoftLineBreak> {
        override fun visit(visitor: MarkwonVisitor, node: SoftLineBreak) {
            visitBreak(visitor, node)
        }

        private fun visitBreak(visitor: MarkwonVisitor, lineBreak: SoftLineBreak) {
            // forceNewLine appends a newline even when the output already ends with one.
            visitor.forceNewLine()
        }
    }

    private fun addAtatSpan(
        builder: MarkwonSpansFactory.Builder,
        context: Context
    ) {
        // Block quote spans get the _8dp and _2dp resources in that order, as possibly-null
        // values.
        builder.setFactory(
            BlockQuote::class.java, BlockQuoteSpan.BlockQuoteSpanFactory(
                context.getDimensionOrNull(dimen._8dp),
                context.getDimensionOrNull(dimen._2dp)
            )
        )
    }

    /**
     * Builds a new blue DashedUnderlineSpan for each Link render. Each dimension falls back to
     * a default when it is missing.
     */
    private fun registerBlueSpan(builder: MarkwonSpansFactory.Builder, context: Context) {
        // Resources are read inside the lambda on every link render, not once at registration.
        builder.setFactory(
            Link::class.java,
        ) { _: MarkwonConfiguration, _: RenderProps ->
            DashedUnderlineSpan(
                context.getColor(color.coui_color_blue),
                context.getDimensionOrDefault(dimen._1dp),
                context.getDimensionOrDefault(dimen._4dp),
                context.getDimensionOrDefault(dimen._0dp),
                textView
            )
        }
    }

    private fun registerListMarkerSpan(builder: MarkwonSpansFactory.Builder, context: Context) {
        builder.setFactory(
            Paragraph::class.java,
            ParagraphSpacingSpan.ParagraphSpacingSpanFactory(
                context.getDimensionOrNull(dimen._2dp),
                context.getDimensionOrNull(dimen._12dp)
            )
        )
    }

    private fun applyTextStyle(builder: MarkwonTheme.Builder, context: Context) {
        // Code text size is set only when the resource resolves; otherwise the theme default
        // stays.
        context.getDimensionOrNull(dimen._16dp)?.let { builder.codeTextSize(it) }
        // One secondary label color is shared by list items and block quotes; code background uses
        // a separate container color.
        context.getColor(color.coui_color_label_secondary).let {
            builder.listItemColor(it)
            builder.codeBackgroundColor(context.getColor(color.coui_color_container4))
            builder.blockQuoteColor(it)
        }
    }

    private fun applyPaddingStyle(builder: MarkwonTheme.Builder, context: Context) {
        context.getDimensionOrNull(dimen._4dp)?.let { builder.codeBlockMargin(it) }
    }

    private fun applyBackgroundStyle(builder: MarkwonTheme.Builder, context: Context) {
        context.getColor(color.coui_color_container_theme_blue)
            .let { builder.codeBlockBackgroundColor(it) }
    }

    private fun applyDividerStyle(builder: MarkwonTheme.Builder, context: Context) {
        // 分隔线颜色
        builder.thematicBreakColor(context.getColor(color.coui_color_divider))
        // 分隔线高度：0.33dp
        builder.thematicBreakHeight(context.getDimensionOrDefault(dimen._033dp).toInt().coerceAtLeast(1))
    }

    override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
        // Each setFactory call replaces any factory set earlier for that node type.
        registerListMarkerSpan(builder, context)
        addAtatSpan(builder, context)
        registerBlueSpan(builder, context)
    }

    override fun configureTheme(builder: MarkwonTheme.Builder) {
        // The four helpers set disjoint theme properties, so their order does not change the
        // result.
        applyBackgroundStyle(builder, context)
        applyTextStyle(builder, context)
        applyPaddingStyle(builder, context)
        applyDividerStyle(builder, context)
        super.configureTheme(builder)
    }
}
