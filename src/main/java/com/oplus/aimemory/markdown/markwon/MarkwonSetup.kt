/*
 * Builds Markwon instances for a TextView from one fixed plugin chain: image loading, inline
 * parsing, tables, a table-aware movement method, spacing, LaTeX, custom markdown,
 * TextViewHeadingPlugin headings and the Atat plugin. buildMarkwon calls createBuilder, which
 * calls createSyncBuilder with isSync false, so the plain build path always uses the span-based
 * image loader. The nested configurers read their dimensions and colours from the context they are
 * given.
 */
package com.oplus.aimemory.markdown.markwon

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.oplus.aimemory.markdown.R
import io.noties.markwon.core.CorePlugin
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import com.oplus.aimemory.markdown.core.dash.DashedUnderlineMovementMethod
import io.noties.markwon.movement.MovementMethodPlugin
import com.oplus.aimemory.markdown.custom.AtatPlugin
import com.oplus.aimemory.markdown.custom.CustomMarkdownPlugin
import com.oplus.aimemory.markdown.custom.SpacerPlugin
import com.oplus.aimemory.markdown.image.glide.GlideImageFactory
import io.noties.markwon.inlineparser.MarkwonInlineParserPlugin
import io.noties.markwon.ext.latex.JLatexMathPlugin
import ru.noties.jlatexmath.JLatexMathDrawable
import io.noties.markwon.ext.tables.TableAwareMovementMethod
import io.noties.markwon.ext.tables.TablePlugin
import io.noties.markwon.ext.tables.TableTheme
import com.support.appcompat.R as AppcompatR

object MarkwonSetup {

    /**
     * When isSync is true, images go through a drawable loader; otherwise they use the image-span
     * factory. Both are returned as a plain AbstractMarkwonPlugin.
     */
    private fun createLoaderPlugin(context: Context, isSync: Boolean): AbstractMarkwonPlugin {
        return if (isSync) {
            GlideImageFactory(context).createDrawableLoader()
        } else {
            GlideImageFactory(context).createImageSpanFactory()
        }
    }

    private fun createTableTheme(textView: TextView, context: Context): TablePlugin {
        return TablePlugin.create(TableStyleConfigurer(context))
    }

    /**
     * Builds straight away with the default, non-sync loader; call createSyncBuilder directly to
     * choose the loader.
     */
    open fun buildMarkwon(textView: TextView, context: Context): Markwon {
        return createBuilder(textView, context)
            .build()
    }

    open fun createBuilder(textView: TextView, context: Context): Markwon.Builder {
        return createSyncBuilder(textView, context, false)
    }

    /**
     * The LaTeX size is read from textView.textSize once, when the builder is created, and passed
     * to the plugin as a float.
     */
    fun createSyncBuilder(textView: TextView, context: Context, isSync: Boolean): Markwon.Builder {
        return Markwon.builder(context)
            .usePlugin(CorePlugin.create())
            .usePlugin(createLoaderPlugin(context, isSync))
            .usePlugin(MarkwonInlineParserPlugin.create())
            .usePlugin(createTableTheme(textView, context))
            .usePlugin(
                MovementMethodPlugin.create(
                    TableAwareMovementMethod.wrap(DashedUnderlineMovementMethod)
                )
            )
            .usePlugin(SpacerPlugin(context))
            .usePlugin(
                JLatexMathPlugin.create(
                    textView.textSize,
                    LatexStyleConfigurer(context)
                )
            )
            .usePlugin(CustomMarkdownPlugin(context, textView))
            .usePlugin(TextViewHeadingPlugin(context, textView))
            .usePlugin(AtatPlugin.create())
    }

    /**
     * Sets table cell padding, border width and colour, and the header row background from
     * resources.
     */
    class TableStyleConfigurer(private val context: Context) : TablePlugin.ThemeConfigure {
        override fun configureTheme(builder: TableTheme.Builder) {
            // Padding uses getDimensionPixelOffset, which truncates. The border uses
            // getDimensionPixelSize, which rounds a non-zero value up to at least 1px, so 0.33dp
            // at density 2 (0.66px) becomes a 1px border.
            builder.tableCellPadding(context.resources.getDimensionPixelOffset(R.dimen.speech_dp_10))
                .tableBorderWidth(context.resources.getDimensionPixelSize(R.dimen.speech_dp_0_33))
                .tableBorderColor(
                    ContextCompat.getColor(
                        context,
                        R.color.markdown_table_border_color
                    )
                )
                .tableHeaderRowBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.markdown_table_head_bg
                    )
                )
        }
    }

    /**
     * The same LaTeX style as TextViewMarkwonConfig: block, centered, neutral primary
     * colour.
     */
    class LatexStyleConfigurer(private val context: Context) : JLatexMathPlugin.BuilderConfigure {
        override fun configureBuilder(builder: JLatexMathPlugin.Builder) {
            // Enables block formulas, so they are laid out as their own blocks and aligned by the
            // theme below.
            builder.blocksEnabled(true)
            builder.theme()
                .blockHorizontalAlignment(JLatexMathDrawable.ALIGN_CENTER)
                .textColor(ContextCompat.getColor(context, AppcompatR.color.coui_color_primary_neutral))
        }
    }
}
