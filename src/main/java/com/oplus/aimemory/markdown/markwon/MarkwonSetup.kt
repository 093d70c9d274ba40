package com.oplus.aimemory.markdown.markwon

import android.content.Context
import android.widget.TextView
import com.calvatro.ColorCompat
import com.oplus.aimemory.markdown.R
import com.oplus.aimemory.markdown.core.CorePlugin
import com.oplus.aimemory.markdown.core.MarkdownPlugin
import com.oplus.aimemory.markdown.core.MarkdownRenderer
import com.oplus.aimemory.markdown.core.dash.DashedUnderlineMovementMethod
import com.oplus.aimemory.markdown.core.movement.MovementPlugin
import com.oplus.aimemory.markdown.custom.AtatPlugin
import com.oplus.aimemory.markdown.custom.CustomMarkdownPlugin
import com.oplus.aimemory.markdown.custom.SpacerPlugin
import com.oplus.aimemory.markdown.image.glide.GlideImageFactory
import com.oplus.aimemory.markdown.inlineparser.InlineParserPlugin
import com.oplus.aimemory.markdown.latex.LatexPlugin
import com.oplus.aimemory.markdown.tables.TableMovementAdapter
import com.oplus.aimemory.markdown.tables.TablePlugin
import com.oplus.aimemory.markdown.tables.TableStyle
import com.oplus.aimemory.markdown.tables.TableTheme
import com.support.appcompat.R as AppcompatR

/**
 * Unlike TextViewMarkwonConfig, this adds CorePlugin, uses TextViewHeadingPlugin, and can choose a
 * synchronous image loader.
 */
object MarkwonSetup {

    /**
     * isSync true loads drawables directly. False uses the image span factory, which is the
     * default path.
     */
    private fun createLoaderPlugin(context: Context, isSync: Boolean): MarkdownPlugin {
        return if (isSync) {
            GlideImageFactory(context).createDrawableLoader()
        } else {
            GlideImageFactory(context).createImageSpanFactory()
        }
    }

    private fun createTableTheme(textView: TextView, context: Context): TableStyle {
        return TableStyle.create(
            maxWidth = textView.width,
            textPaint = textView.paint,
            configurer = TableStyleConfigurer(context)
        )
    }

    /**
     * Passes the caller's context through as given, rather than textView.context.
     */
    open fun buildMarkwon(textView: TextView, context: Context): MarkdownRenderer {
        return createBuilder(textView, context)
            .build(textView)
    }

    /**
     * Defaults to the non-sync image loader.
     */
    open fun createBuilder(textView: TextView, context: Context): MarkdownRenderer.Builder {
        return createSyncBuilder(textView, context, false)
    }

    /**
     * textView width, paint and textSize are captured now. Before layout the width is 0, which
     * then limits tables to 0. Build after layout or rebuild.
     */
    fun createSyncBuilder(textView: TextView, context: Context, isSync: Boolean): MarkdownRenderer.Builder {
        return MarkdownRenderer.builder(context)
            .usePlugin(CorePlugin.create())
            .usePlugin(createLoaderPlugin(context, isSync))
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
            .usePlugin(TextViewHeadingPlugin(context, textView))
            .usePlugin(AtatPlugin.create())
    }

    /**
     * The values match TextViewMarkwonConfig.TableStyleConfigurer. Change both to keep tables
     * looking the same across renderers.
     */
    class TableStyleConfigurer(private val context: Context) : TableStyle.Configurer {
        override fun configure(builder: TableTheme.Builder) {
            // Border width uses getDimensionPixelSize so 0.33dp still draws at least 1px. The
            // other sizes are truncating offsets.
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
     * The same LaTeX style as TextViewMarkwonConfig: block, centered, bold, neutral primary
     * colour.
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
