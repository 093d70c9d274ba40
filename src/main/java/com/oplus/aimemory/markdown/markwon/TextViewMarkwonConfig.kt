package com.oplus.aimemory.markdown.markwon

import android.content.Context
import android.widget.TextView
import com.calvatro.ColorCompat
import com.oplus.aimemory.markdown.R
import com.oplus.aimemory.markdown.core.MarkdownRenderer
import com.oplus.aimemory.markdown.core.dash.DashedUnderlineMovementMethod
import com.oplus.aimemory.markdown.core.movement.MovementPlugin
import com.oplus.aimemory.markdown.custom.AtatPlugin
import com.oplus.aimemory.markdown.custom.CustomMarkdownPlugin
import com.oplus.aimemory.markdown.custom.SpacerPlugin
import com.oplus.aimemory.markdown.image.glide.GlideImageFactory
import com.oplus.aimemory.markdown.image.glide.GlideImagePlugin
import com.oplus.aimemory.markdown.inlineparser.InlineParserPlugin
import com.oplus.aimemory.markdown.latex.LatexPlugin
import com.oplus.aimemory.markdown.tables.TableMovementAdapter
import com.oplus.aimemory.markdown.tables.TablePlugin
import com.oplus.aimemory.markdown.tables.TableStyle
import com.oplus.aimemory.markdown.tables.TableTheme
import com.support.appcompat.R as AppcompatR

/**
 * Open so subclasses can override useAnimation(), which switches the heading plugin's behaviour.
 */
open class TextViewMarkwonConfig {

    private fun createImageLoader(context: Context): GlideImagePlugin {
        return GlideImageFactory(context).createImageSpanFactory()
    }

    private fun createTableTheme(textView: TextView, context: Context): TableStyle {
        return TableStyle.create(
            maxWidth = textView.width,
            textPaint = textView.paint,
            configurer = TableStyleConfigurer(context)
        )
    }

    /**
     * The context argument is ignored. A caller passing another context still gets
     * textView.context for resources and plugins.
     */
    open fun buildMarkwon(textView: TextView, context: Context): com.oplus.aimemory.markdown.core.MarkdownRenderer {
        // 始终使用 textView 自身的 context
        return createBuilder(textView, textView.context)
            .build(textView)
    }

    /**
     * Reads textView.width, paint and textSize once, at build time. Before layout the width is 0,
     * and that 0 becomes the table max width. Later size changes need a rebuild.
     */
    open fun createBuilder(textView: TextView, context: Context): MarkdownRenderer.Builder {
        return MarkdownRenderer.builder(context)
            .usePlugin(createImageLoader(context))
            .usePlugin(InlineParserPlugin.create())
            .usePlugin(createTableTheme(textView, context))
            .usePlugin(
                MovementPlugin.create(
                    TablePlugin(context, TableMovementAdapter(DashedUnderlineMovementMethod))
                )
            )
            .usePlugin(SpacerPlugin(context))
            .usePlugin(
                LatexPlugin.create(
                    textView.textSize,
                    LatexStyleConfigurer(context)
                )
            )
            .usePlugin(CustomMarkdownPlugin(context, textView))
            .usePlugin(AnimatedHeadingPlugin(context, useAnimation()))
            .usePlugin(AtatPlugin.create())
    }

    /**
     * Passed to AnimatedHeadingPlugin as needAnim. False keeps the 8dp BlockSpacer factory
     * registered, and true leaves it out.
     */
    open fun useAnimation() = false

    /**
     * Every size and colour is resolved against this context when configure runs, so theme or
     * density changes need a new configurer.
     */
    class TableStyleConfigurer(private val context: Context) : TableStyle.Configurer {
        override fun configure(builder: TableTheme.Builder) {
            // Border width uses getDimensionPixelSize, so a nonzero 0.33dp rounds up to at least
            // 1px. The offsets used elsewhere truncate and could come out as 0.
            builder.setPaddingVertical(context.resources.getDimensionPixelOffset(R.dimen.speech_dp_3))
                .setPaddingHorizontal(context.resources.getDimensionPixelOffset(R.dimen.speech_dp_10))
                .setMaxCellWidth(context.resources.getDimensionPixelOffset(R.dimen.speech_dp_104))
                .setRowSpacing(context.resources.getDimensionPixelOffset(R.dimen.speech_dp_8))
                .setColumnSpacing(context.resources.getDimensionPixelOffset(R.dimen.speech_dp_8))
                .setScrollBarColor(
                    ColorCompat.getColor(
                        context,
                        R.color.markdown_table_scroll_bar_color
                    )
                )
                .setBorderWidth(context.resources.getDimensionPixelSize(R.dimen.speech_dp_0_33))
                .setBorderPadding(context.resources.getDimensionPixelOffset(R.dimen.speech_dp_8))
                .setBorderColor(
                    ColorCompat.getColor(
                        context,
                        R.color.markdown_table_border_color
                    )
                )
                .setCornerRadius(context.resources.getDimensionPixelOffset(R.dimen.speech_dp_16))
                .setDividerHeight(context.resources.getDimensionPixelOffset(R.dimen.speech_dp_8))
                .setHeadBackgroundColor(
                    ColorCompat.getColor(
                        context,
                        R.color.markdown_table_head_bg
                    )
                )
                .setFirstTextColor(
                    ColorCompat.getColor(
                        context,
                        R.color.markdown_table_first_text_color
                    )
                )
                .setMinRowHeight(context.resources.getDimensionPixelOffset(R.dimen.speech_dp_12))
        }
    }

    /**
     * Block-mode, centered, bold formulas in the neutral primary colour. The text size comes from
     * textView.textSize in createBuilder.
     */
    class LatexStyleConfigurer(private val context: Context) : LatexPlugin.Configurer {
        override fun configure(builder: LatexPlugin.Builder) {
            builder.setBlockMode(true)
                .setCentered(true)
                .setBold()
                .setTextColor(ColorCompat.getColor(context, AppcompatR.color.coui_color_primary_neutral))
        }
    }
}
