package com.oplus.aimemory.markdown.markwon

import android.content.Context
import android.graphics.Typeface
import com.calvatro.BlockContent
import com.calvatro.BlockSpacer
import com.calvatro.DashLink
import com.calvatro.LinkTarget
import com.calvatro.ThematicBreak
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.getDimensionOrNull
import com.oplus.aimemory.markdown.core.Configuration2
import com.oplus.aimemory.markdown.core.CoreProps
import com.oplus.aimemory.markdown.core.MarkdownNodeVisitor
import com.oplus.aimemory.markdown.core.MarkdownPlugin
import com.oplus.aimemory.markdown.core.NodeVisitCallbackAdapter
import com.oplus.aimemory.markdown.core.RenderProps
import com.oplus.aimemory.markdown.core.SpanRegistry
import com.oplus.aimemory.markdown.core.factory.SpacingFactory
import com.oplus.aimemory.markdown.enums.HeadingLevel
import com.oplus.aimemory.markdown.spans.HeadingSpan
import com.oplus.aimemory.markdown.spans.HeadingSpanConfig
import com.oplus.aimemory.markdown.visitor.ImageVisitor
import com.oplus.aimemory.util.R
import com.support.appcompat.R as AppcompatR

/**
 * With needAnim false, blocks get an 8dp BlockSpacer factory. With true, none is registered here,
 * so blocks are not spaced by this plugin.
 */
class AnimatedHeadingPlugin(
    private val context: Context,
    private val needAnim: Boolean
) : MarkdownPlugin() {

    override fun configureVisitor(builder: MarkdownNodeVisitor.Builder) {
        // DashLink nodes are rendered by ImageVisitor, in addition to the heading callback below.
        builder.register(DashLink::class.java, ImageVisitor())
        addVisitors(builder, context)
    }

    override fun configureSpans(builder: SpanRegistry.Builder) {
        // 设置标题样式
        applyHeadingStyles(builder, context)

        // A dimension that fails to resolve falls back to 0, which means no spacing.
        if (!needAnim) {
            builder.register(
                BlockSpacer::class.java, SpacingFactory(
                    getDimensionOrNull(context, R.dimen._8dp) ?: 0
                )
            )
        }

    }

    private fun applyHeadingStyles(builder: SpanRegistry.Builder, context: Context) {
        // 定义标题缩放因子（以 16 为基准字号换算比例）
        val scaleFactors = floatArrayOf(24f, 20f, 20f, 18f, 16f, 16f)
        // Divides by the 16 base, giving 1.5, 1.25, 1.25, 1.125, 1.0, 1.0 for levels 1 to 6.
        val scaleFactorsFloat =
            scaleFactors.map { it / 16f }.toFloatArray()

        // The font family name comes from a string resource, so locales or overlays can change it.
        val typeface = Typeface.create(context.resources.getString(R.string.text_font_label), Typeface.NORMAL)
        val headingsColor = context.getColor(AppcompatR.color.coui_color_label_primary)

        // 设置粗体样式
        val boldTypeface = Typeface.create(typeface, 600, false)
        // All six levels map to the same weight-600 typeface. Typeface.create with a weight needs
        // API 28.
        val headingTypefaces = (HeadingLevel.LEVEL_1.level..HeadingLevel.LEVEL_6.level).associateWith { boldTypeface }

        // 注册标题样式
        builder.register(BlockContent::class.java) { configuration, props ->
            createHeadingSpan(context, scaleFactorsFloat, headingTypefaces, headingsColor, configuration, props)
        }
    }

    // 标题 span 工厂
    private fun createHeadingSpan(
        context: Context,
        scaleFactors: FloatArray,
        headingTypefaces: Map<Int, Typeface>,
        headingsColor: Int,
        configuration: Configuration2,
        props: RenderProps
    ): Any {
        // Requires the heading level to be set on props for every BlockContent span.
        val level = CoreProps.HEADING_LEVEL.require(props)
        // 一级、二级、三级标题使用较大的左侧间距
        val paddingDp = if (level <= 3) {
            // Either lookup may yield null, and HeadingSpanConfig receives the nullable value
            // unchanged.
            getDimensionOrNull(context, R.dimen._14dp)
        } else {
            getDimensionOrNull(context, R.dimen._10dp)
        }
        // A new span is built per heading from the current configuration theme.
        return HeadingSpan(
            configuration.theme(),
            level, scaleFactors,
            HeadingSpanConfig(
                headingTypefaces = headingTypefaces,
                headingsColor = headingsColor,
                wordPaddingLeftDp = paddingDp,
                paddingDpBottom = getDimensionOrNull(context, R.dimen._4dp)
            )
        )
    }


    private fun addVisitors(builder: MarkdownNodeVisitor.Builder, context: Context) {
        builder.addCallback(AnimHeadingVisitor())
    }


    // 分隔线与标题之后不强制换行
    class AnimHeadingVisitor() : NodeVisitCallbackAdapter() {
        /**
         * The parent check runs first, so any child of a ThematicBreak is skipped whatever its own
         * type. Only the final branch calls super.visit.
         */
        override fun visit(visitor: MarkdownNodeVisitor, node: LinkTarget) {
            if (node.parent is ThematicBreak) {
                AiMemoryLog.debugWithThrowable(TAG, "ThematicBreak before do not new line")
            } else if (node is ThematicBreak) {
                AiMemoryLog.debugWithThrowable(TAG, "ThematicBreak next do not new line")
            } else if (node is BlockContent) {
                AiMemoryLog.log(TAG, "Heading next do not new line", null)
            } else {
                super.visit(visitor, node)
            }

        }

    }

    companion object {
        /**
         * simpleName keeps log tags short.
         */
        private val TAG = AnimatedHeadingPlugin::class.java.simpleName
    }
}
