/*
 * A Markwon plugin that gives headings a bold typeface at unscaled size with the primary label
 * colour, always spaces bullet lists by 8dp, and installs HeadingVisitor as the block handler. The
 * visitor drops the default break after thematic breaks and headings, and after paragraphs whose
 * direct parent is a list item or a block quote. Span styling and block handling are registered
 * separately, in configureSpansFactory and configureVisitor.
 */
package com.oplus.aimemory.markdown.markwon

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView
import org.commonmark.node.Heading
import org.commonmark.node.BulletList
import org.commonmark.node.Node
import org.commonmark.node.ListItem
import org.commonmark.node.Paragraph
import org.commonmark.node.BlockQuote
import org.commonmark.node.ThematicBreak
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.getDimensionOrNull
import io.noties.markwon.MarkwonVisitor
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.BlockHandlerDef
import io.noties.markwon.MarkwonSpansFactory
import com.oplus.aimemory.markdown.core.factory.SpacingFactory
import com.oplus.aimemory.markdown.enums.HeadingLevel
import com.oplus.aimemory.markdown.spans.HeadingSpan
import com.oplus.aimemory.markdown.spans.HeadingSpanConfig
import com.oplus.aimemory.util.R
import com.support.appcompat.R as AppcompatR

class TextViewHeadingPlugin(
    private val context: Context,
    private val textView: TextView,
) : AbstractMarkwonPlugin() {

    override fun configureVisitor(builder: MarkwonVisitor.Builder) {
        addVisitors(builder, context)
    }

    override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
        // 设置标题样式
        applyHeadingStyles(builder, context)

        // Registered unconditionally, unlike AnimatedHeadingPlugin; a missing dimension falls back
        // to 0 spacing.
        builder.setFactory(
            BulletList::class.java, SpacingFactory(
                context.getDimensionOrNull(R.dimen._8dp) ?: 0
            )
        )
    }

    private fun applyHeadingStyles(builder: MarkwonSpansFactory.Builder, context: Context) {
        // 定义标题缩放因子（各级标题均不缩放）
        val scaleFactorsFloat = FloatArray(HeadingLevel.entries.size) { 1.0F }

        // Context.getString resolves the same string resource as resources.getString.
        val typeface = Typeface.create(context.getString(R.string.text_font_label), Typeface.NORMAL)
        val headingsColor = context.getColor(AppcompatR.color.coui_color_label_primary)

        // 设置粗体样式
        val boldTypeface = Typeface.create(typeface, 600, false)
        // Every level from LEVEL_1 to LEVEL_6 maps to the same semi-bold face.
        val headingTypefaces = (HeadingLevel.LEVEL_1.level..HeadingLevel.LEVEL_6.level).associateWith { boldTypeface }

        // Uses the shared HeadingSpanFactory with one 12dp leading for all levels, where
        // AnimatedHeadingPlugin picks 14dp or 10dp by level.
        builder.setFactory(
            Heading::class.java, HeadingSpan.HeadingSpanFactory(
                scaleFactorsFloat, HeadingSpanConfig(
                typefaceMaps = headingTypefaces,
                headColor = headingsColor,
                leadingPx = context.getDimensionOrNull(R.dimen._12dp),
                spacingPx = context.getDimensionOrNull(R.dimen._4dp)
            )
            )
        )
    }


    private fun addVisitors(builder: MarkwonVisitor.Builder, context: Context) {
        // Sets HeadingVisitor as the block handler, so its blockEnd runs for every block end.
        builder.blockHandler(HeadingVisitor())
    }


    // 分隔线、标题以及列表项或引用内的段落之后不强制换行
    class HeadingVisitor() : BlockHandlerDef() {
        override fun blockEnd(visitor: MarkwonVisitor, node: Node) {
            // Checked before the node's own type, so any child of a ThematicBreak skips the
            // default break.
            if (node.parent is ThematicBreak) {
                AiMemoryLog.debugWithThrowable(TAG, "ThematicBreak before do not new line")
            } else if (node is ThematicBreak) {
                AiMemoryLog.debugWithThrowable(TAG, "ThematicBreak next do not new line")
            } else if (node is Heading) {
                AiMemoryLog.debugWithThrowable(TAG, "Heading next do not new line")
            } else if (node is Paragraph) {
                // Only the direct parent is checked. A paragraph nested deeper inside a ListItem
                // or BlockQuote still takes the default path.
                val nodeParent = node.parent
                // For example, the text of a "- item" line is a Paragraph whose parent is a
                // ListItem, so no forced break follows it.
                when (nodeParent) {
                    is ListItem -> {
                        AiMemoryLog.debugWithThrowable(TAG, "Paragraph next do not force new line")

                    }

                    is BlockQuote -> {
                        AiMemoryLog.debugWithThrowable(TAG, "Paragraph next do not force new line")
                    }

                    else -> {
                        // A paragraph under any other parent, such as the document root, keeps the
                        // default block-end handling.
                        super.blockEnd(visitor, node)
                    }
                }
            } else {
                // Every remaining block type falls through to the default handling.
                super.blockEnd(visitor, node)
            }

        }
    }
    companion object {
        /**
         * The log tag is the outer class's simple name and is also used by HeadingVisitor.
         */
        private val TAG = TextViewHeadingPlugin::class.java.simpleName
    }
}
