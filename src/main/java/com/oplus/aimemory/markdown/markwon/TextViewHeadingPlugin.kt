package com.oplus.aimemory.markdown.markwon

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView
import com.calvatro.BlockContent
import com.calvatro.BlockSpacer
import com.calvatro.LinkTarget
import com.calvatro.ListItem
import com.calvatro.Paragraph
import com.calvatro.Tagged
import com.calvatro.ThematicBreak
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.getDimensionOrNull
import com.oplus.aimemory.markdown.core.MarkdownNodeVisitor
import com.oplus.aimemory.markdown.core.MarkdownPlugin
import com.oplus.aimemory.markdown.core.NodeVisitCallbackAdapter
import com.oplus.aimemory.markdown.core.SpanRegistry
import com.oplus.aimemory.markdown.core.factory.SpacingFactory
import com.oplus.aimemory.markdown.enums.HeadingLevel
import com.oplus.aimemory.markdown.spans.HeadingSpan
import com.oplus.aimemory.markdown.spans.HeadingSpanConfig
import com.oplus.aimemory.util.R
import com.support.appcompat.R as AppcompatR

/**
 * Unlike AnimatedHeadingPlugin, this always registers the 8dp block spacer and keeps headings at
 * body size.
 */
class TextViewHeadingPlugin(
    private val context: Context,
    private val textView: TextView,
) : MarkdownPlugin() {

    override fun configureVisitor(builder: MarkdownNodeVisitor.Builder) {
        addVisitors(builder, context)
    }

    override fun configureSpans(builder: SpanRegistry.Builder) {
        // 设置标题样式
        applyHeadingStyles(builder, context)

        // A missing 8dp dimension falls back to 0, giving no block spacing.
        builder.register(
            BlockSpacer::class.java, SpacingFactory(
                getDimensionOrNull(context, R.dimen._8dp) ?: 0
            )
        )
    }

    private fun applyHeadingStyles(builder: SpanRegistry.Builder, context: Context) {
        // 定义标题缩放因子（各级标题均不缩放）
        val scaleFactorsFloat = FloatArray(HeadingLevel.entries.size) { 1.0F }

        val typeface = Typeface.create(context.getString(R.string.text_font_label), Typeface.NORMAL)
        val headingsColor = context.getColor(AppcompatR.color.coui_color_label_primary)

        // 设置粗体样式
        val boldTypeface = Typeface.create(typeface, 600, false)
        // Every level from 1 to 6 shares one weight-600 typeface, which needs API 28.
        val headingTypefaces = (HeadingLevel.LEVEL_1.level..HeadingLevel.LEVEL_6.level).associateWith { boldTypeface }

        // A single shared factory with 12dp left padding for all levels, not the 14dp/10dp split
        // by level used in AnimatedHeadingPlugin.
        builder.register(
            BlockContent::class.java, HeadingSpan.HeadingSpanFactory(
                scaleFactorsFloat, HeadingSpanConfig(
                headingTypefaces = headingTypefaces,
                headingsColor = headingsColor,
                wordPaddingLeftDp = getDimensionOrNull(context, R.dimen._12dp),
                paddingDpBottom = getDimensionOrNull(context, R.dimen._4dp)
            )
            )
        )
    }


    private fun addVisitors(builder: MarkdownNodeVisitor.Builder, context: Context) {
        builder.addCallback(HeadingVisitor())
    }


    // 分隔线、标题以及列表项或引用内的段落之后不强制换行
    class HeadingVisitor() : NodeVisitCallbackAdapter() {
        /**
         * The branches are checked in order. A ThematicBreak parent wins over the node's own type,
         * and paragraphs are handled only after the break and heading checks.
         */
        override fun visit(visitor: MarkdownNodeVisitor, node: LinkTarget) {
            if (node.parent is ThematicBreak) {
                AiMemoryLog.debugWithThrowable(TAG, "ThematicBreak before do not new line")
            } else if (node is ThematicBreak) {
                AiMemoryLog.debugWithThrowable(TAG, "ThematicBreak next do not new line")
            } else if (node is BlockContent) {
                AiMemoryLog.debugWithThrowable(TAG, "Heading next do not new line")
            } else if (node is Paragraph) {
                // Only the direct parent is checked. A paragraph nested deeper inside a ListItem
                // or Tagged still takes the default path.
                val nodeParent = node.parent
                when (nodeParent) {
                    is ListItem -> {
                        AiMemoryLog.debugWithThrowable(TAG, "Paragraph next do not force new line")

                    }

                    is Tagged -> {
                        AiMemoryLog.debugWithThrowable(TAG, "Paragraph next do not force new line")
                    }

                    else -> {
                        super.visit(visitor, node)
                    }
                }
            } else {
                super.visit(visitor, node)
            }

        }
    }
    companion object {
        private val TAG = TextViewHeadingPlugin::class.java.simpleName
    }
}
