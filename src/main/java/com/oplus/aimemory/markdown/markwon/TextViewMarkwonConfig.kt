/*
 * An overridable Markwon setup for a TextView: createBuilder chains async Glide image spans,
 * inline parsing, tables, a table-aware movement method, spacing, LaTeX, custom markdown,
 * AnimatedHeadingPlugin and the Atat plugin. Subclasses change behaviour through useAnimation,
 * which is passed to AnimatedHeadingPlugin, or by overriding createBuilder. buildMarkwon always
 * builds from the view's own context, and the nested configurers read their table and formula
 * styling from that context.
 */
package com.oplus.aimemory.markdown.markwon

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.oplus.aimemory.markdown.R
import io.noties.markwon.Markwon
import com.oplus.aimemory.markdown.core.dash.DashedUnderlineMovementMethod
import io.noties.markwon.movement.MovementMethodPlugin
import com.oplus.aimemory.markdown.custom.AtatPlugin
import com.oplus.aimemory.markdown.custom.CustomMarkdownPlugin
import com.oplus.aimemory.markdown.custom.SpacerPlugin
import com.oplus.aimemory.markdown.image.glide.GlideImageFactory
import io.noties.markwon.image.glide.GlideImagesPlugin
import io.noties.markwon.inlineparser.MarkwonInlineParserPlugin
import io.noties.markwon.ext.latex.JLatexMathPlugin
import ru.noties.jlatexmath.JLatexMathDrawable
import io.noties.markwon.ext.tables.TableAwareMovementMethod
import io.noties.markwon.ext.tables.TablePlugin
import io.noties.markwon.ext.tables.TableTheme
import com.support.appcompat.R as AppcompatR

open class TextViewMarkwonConfig {

    /**
     * Only the span-based Glide loader is used here; this class has no synchronous drawable path.
     */
    private fun createImageLoader(context: Context): GlideImagesPlugin {
        return GlideImageFactory(context).createImageSpanFactory()
    }

    private fun createTableTheme(textView: TextView, context: Context): TablePlugin {
        return TablePlugin.create(TableStyleConfigurer(context))
    }

    /**
     * The context argument is not used; createBuilder receives textView.context, so resources
     * resolve against the view's own context.
     */
    open fun buildMarkwon(textView: TextView, context: Context): io.noties.markwon.Markwon {
        // 始终使用 textView 自身的 context
        return createBuilder(textView, textView.context)
            .build()
    }

    /**
     * useAnimation() is read once per builder, when AnimatedHeadingPlugin is constructed in the
     * chain below.
     */
    open fun createBuilder(textView: TextView, context: Context): Markwon.Builder {
        return Markwon.builder(context)
            .usePlugin(createImageLoader(context))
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
            .usePlugin(AnimatedHeadingPlugin(context, useAnimation()))
            .usePlugin(AtatPlugin.create())
    }

    /**
     * False makes AnimatedHeadingPlugin register its 8dp BulletList spacing; a true override, as
     * in AnimatedTextViewMarkwonConfig, leaves lists unspaced.
     */
    open fun useAnimation() = false

    class TableStyleConfigurer(private val context: Context) : TablePlugin.ThemeConfigure {
        override fun configureTheme(builder: TableTheme.Builder) {
            // Padding truncates via getDimensionPixelOffset, while the 0.33dp border uses
            // getDimensionPixelSize, which keeps any non-zero width at 1px or more.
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
     * Block-mode, centered formulas in the neutral primary colour. The text size comes from
     * textView.textSize in createBuilder.
     */
    class LatexStyleConfigurer(private val context: Context) : JLatexMathPlugin.BuilderConfigure {
        override fun configureBuilder(builder: JLatexMathPlugin.Builder) {
            // Enables block formulas so they render as separate, centred blocks.
            builder.blocksEnabled(true)
            builder.theme()
                .blockHorizontalAlignment(JLatexMathDrawable.ALIGN_CENTER)
                .textColor(ContextCompat.getColor(context, AppcompatR.color.coui_color_primary_neutral))
        }
    }
}
