/*
 * A Markwon plugin that styles headings with a size-scaled bold typeface and the primary label
 * colour, sends Image nodes to ImageVisitor, and drops the default line break after headings and
 * thematic breaks. configureVisitor installs the image visitor and the AnimHeadingVisitor block
 * handler. configureSpansFactory registers the Heading span factory and, depending on needAnim, a
 * BulletList spacing factory. The scale factors, typefaces and colour are computed once per
 * configureSpansFactory call and captured by the factory lambda, which reads each heading's level
 * from the render props when its span is made.
 */
package com.oplus.aimemory.markdown.markwon

import android.content.Context
import android.graphics.Typeface
import org.commonmark.node.Heading
import org.commonmark.node.BulletList
import org.commonmark.node.Image
import org.commonmark.node.Node
import org.commonmark.node.ThematicBreak
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.getDimensionOrNull
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.core.CoreProps
import io.noties.markwon.MarkwonVisitor
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.BlockHandlerDef
import io.noties.markwon.RenderProps
import io.noties.markwon.MarkwonSpansFactory
import com.oplus.aimemory.markdown.core.factory.SpacingFactory
import com.oplus.aimemory.markdown.enums.HeadingLevel
import com.oplus.aimemory.markdown.spans.HeadingSpan
import com.oplus.aimemory.markdown.spans.HeadingSpanConfig
import com.oplus.aimemory.markdown.visitor.ImageVisitor
import com.oplus.aimemory.util.R
import com.support.appcompat.R as AppcompatR

/**
 * With needAnim false, blocks get an 8dp BulletList factory. With true, none is registered here,
 * so blocks are not spaced by this plugin.
 */
class AnimatedHeadingPlugin(
    private val context: Context,
    private val needAnim: Boolean
) : AbstractMarkwonPlugin() {

    override fun configureVisitor(builder: MarkwonVisitor.Builder) {
        // Image nodes are rendered by ImageVisitor, in addition to the heading callback below.
        builder.on(Image::class.java, ImageVisitor())
        // Installs AnimHeadingVisitor as the builder's block handler, so its blockEnd decides what
        // follows every block.
        addVisitors(builder, context)
    }

    override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
        // 设置标题样式
        applyHeadingStyles(builder, context)

        // A missing dimension falls back to 0, which leaves bullet lists with no extra spacing
        // rather than failing.
        if (!needAnim) {
            builder.setFactory(
                BulletList::class.java, SpacingFactory(
                    context.getDimensionOrNull(R.dimen._8dp) ?: 0
                )
            )
        }

    }

    private fun applyHeadingStyles(builder: MarkwonSpansFactory.Builder, context: Context) {
        // 定义标题缩放因子（以 16 为基准字号换算比例）
        val scaleFactors = floatArrayOf(24f, 20f, 20f, 18f, 16f, 16f)
        // Divides by the 16 base size, giving [1.5, 1.25, 1.25, 1.125, 1.0, 1.0]; for example, 24
        // / 16 = 1.5.
        val scaleFactorsFloat =
            scaleFactors.map { it / 16f }.toFloatArray()

        // The font family name comes from a string resource and is created with normal style as
        // the base for the bold variant.
        val typeface = Typeface.create(context.resources.getString(R.string.text_font_label), Typeface.NORMAL)
        val headingsColor = context.getColor(AppcompatR.color.coui_color_label_primary)

        // 设置粗体样式
        val boldTypeface = Typeface.create(typeface, 600, false)
        // Maps each level int from LEVEL_1 to LEVEL_6 to the same typeface, so every heading level
        // uses one face.
        val headingTypefaces = (HeadingLevel.LEVEL_1.level..HeadingLevel.LEVEL_6.level).associateWith { boldTypeface }

        // 注册标题样式
        builder.setFactory(Heading::class.java) { configuration, props ->
            createHeadingSpan(context, scaleFactorsFloat, headingTypefaces, headingsColor, configuration, props)
        }
    }

    // 标题 span 工厂
    private fun createHeadingSpan(
        context: Context,
        scaleFactors: FloatArray,
        headingTypefaces: Map<Int, Typeface>,
        headingsColor: Int,
        configuration: MarkwonConfiguration,
        props: RenderProps
    ): Any {
        // Requires the heading level to be set on props for every Heading span.
        val level = CoreProps.HEADING_LEVEL.require(props)
        // 一级、二级、三级标题使用较大的左侧间距
        val paddingDp = if (level <= 3) {
            // The dimension may be null when it is not found, and null is passed on as leadingPx.
            // For example, level 2 takes 14dp and level 4 takes 10dp.
            context.getDimensionOrNull(R.dimen._14dp)
        } else {
            context.getDimensionOrNull(R.dimen._10dp)
        }
        // The whole scale array and the level are passed together, so HeadingSpan receives every
        // factor, not only the one for this level.
        return HeadingSpan(
            configuration.theme(),
            level, scaleFactors,
            HeadingSpanConfig(
                typefaceMaps = headingTypefaces,
                headColor = headingsColor,
                leadingPx = paddingDp,
                spacingPx = context.getDimensionOrNull(R.dimen._4dp)
            )
        )
    }


    private fun addVisitors(builder: MarkwonVisitor.Builder, context: Context) {
        builder.blockHandler(AnimHeadingVisitor())
    }


    // 分隔线与标题之后不强制换行
    class AnimHeadingVisitor() : BlockHandlerDef() {
        /**
         * The parent check runs first, so any child of a ThematicBreak is skipped whatever its own
         * type. Only the final branch calls super.blockEnd.
         */
        override fun blockEnd(visitor: MarkwonVisitor, node: Node) {
            // Returning without calling super skips the default newline handling that
            // BlockHandlerDef applies at the end of a block.
            if (node.parent is ThematicBreak) {
                AiMemoryLog.debugWithThrowable(TAG, "ThematicBreak before do not new line")
            } else if (node is ThematicBreak) {
                AiMemoryLog.debugWithThrowable(TAG, "ThematicBreak next do not new line")
            } else if (node is Heading) {
                // Unlike the two branches above, this one logs through AiMemoryLog.log with a null
                // throwable.
                AiMemoryLog.log(TAG, "Heading next do not new line", null)
            } else {
                // Every other block keeps the library's default block-end behaviour.
                super.blockEnd(visitor, node)
            }

        }

    }

    companion object {
        /**
         * The log tag is the outer class's simple name and is shared with the nested visitor.
         */
        private val TAG = AnimatedHeadingPlugin::class.java.simpleName
    }
}
