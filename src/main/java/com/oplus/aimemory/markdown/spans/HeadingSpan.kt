/*
 * Styles Markdown headings of levels 1 to 6 by scaling the text size with a per-level multiplier,
 * applying a typeface or fake bold and an optional color, and adding a fixed leading below lines.
 * For levels 1 and 2 it draws a break line across the full width under the heading's last line,
 * and for level 1 with a highlight offset it paints a two-color gradient block behind the lower
 * half of each line. HeadingSpanFactory creates one span per heading from the level in the render
 * props, and updateDrawState stores the styled font bottom that the highlight uses for placement.
 */
package com.oplus.aimemory.markdown.spans

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Paint.FontMetricsInt
import android.graphics.Rect
import android.graphics.Shader
import android.text.Layout
import android.text.TextPaint
import android.text.style.LeadingMarginSpan
import android.text.style.LineHeightSpan
import android.text.style.MetricAffectingSpan
import androidx.core.content.ContextCompat
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.markdown.R
import io.noties.markwon.core.CoreProps
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.RenderProps
import io.noties.markwon.SpanFactory
import io.noties.markwon.utils.LeadingMarginUtils
import java.util.Locale

/**
 * 标题式Span实现。
 * 定制实现了几乎所有标题。包括样式和行距。
 * @param theme 主题配置
 * @param level 标题级别 (1-6)
 * @param headingTextSizeMultipliers 标题大小倍数数组
 * @param config 标题样式配置
 */
class HeadingSpan(
    private val theme: MarkwonTheme,
    private val level: Int,
    private val headingTextSizeMultipliers: FloatArray,
    private val config: HeadingSpanConfig,
) : MetricAffectingSpan(), LeadingMarginSpan, LineHeightSpan {
    /**
     * Height of the first measured line plus leadingPx, kept for every later line of the heading.
     */
    private var cachedLineHeight: Int? = null
    /**
     * Font bottom of the styled draw paint, set by updateDrawState and null until it first runs.
     */
    private var cachedBottom: Float? = null
    private val rect: Rect = SharedPaints.rect
    private val paint: Paint = SharedPaints.paint

    /**
     * Multipliers are indexed by level - 1, e.g. level 2 with [2.0, 1.5] turns 16 px into 24 px; a
     * level beyond the array throws instead of drawing unscaled text.
     */
    private fun applyTextStyle(paint: TextPaint) {
        if (config.typefaceMaps == null) {
            paint.isFakeBoldText = true
        } else {
            paint.typeface = config.typefaceMaps[level]
        }
        config.headColor?.let { paint.color = it }
        if (headingTextSizeMultipliers.size >= level) {
            paint.textSize = paint.textSize * headingTextSizeMultipliers[level - 1]
        } else {
            throw IllegalStateException(
                String.format(
                    Locale.US,
                    "Supplied heading level: %d is invalid, where configured heading sizes are: `%s`",
                    level,
                    headingTextSizeMultipliers.contentToString(),
                ),
            )
        }
    }

    override fun chooseHeight(
        text: CharSequence?,
        start: Int,
        end: Int,
        spanstartv: Int,
        lineHeight: Int,
        fm: FontMetricsInt?,
    ) {
        if (fm == null) {
            return
        }

        // With leadingPx 10 and a first line of ascent -30 and descent 8 this caches 48.
        if (cachedLineHeight == null) {
            cachedLineHeight = (fm.descent - fm.ascent) +
                (config.leadingPx ?: 0)
        }

        config.leadingPx?.let { leading ->
            cachedLineHeight?.let { lineHeight ->
                val currentLineHeight = fm.descent - fm.ascent
                val addLineHeight = lineHeight - currentLineHeight
                // A line shorter than the cached height gets the full leadingPx, not the
                // difference, added below it; a line at or above the cached height keeps its
                // descent, though leading is still set to the cached height.
                if (addLineHeight > 0) {
                    fm.descent += leading
                    fm.bottom += leading
                }
                fm.leading = lineHeight
            }
        }
    }

    private fun createGradient(left: Float, top: Float, right: Float, bottom: Float): LinearGradient {
        val colors = intArrayOf(
            ContextCompat.getColor(AppContextHolder.context, R.color.markdown_title_highlight_color_1),
            ContextCompat.getColor(AppContextHolder.context, R.color.markdown_title_highlight_color_2),
        )
        val shader = LinearGradient(left, top, right, bottom, colors, null, Shader.TileMode.CLAMP)
        return shader
    }

    /**
     * Works on a copy of the shared paint with only the heading size applied; getTextBounds gives
     * bounds relative to the text origin, which the highlight uses as its far edge.
     */
    private fun measureTextBounds(text: CharSequence, start: Int, end: Int): Rect {
        val paint = Paint(this.paint)
        if (headingTextSizeMultipliers.size >= level) {
            paint.textSize = paint.textSize * headingTextSizeMultipliers[level - 1]
        }
        val rect = Rect()
        paint.getTextBounds(text, start, end, rect)
        return rect
    }

    override fun drawLeadingMargin(
        canvas: Canvas,
        paint: Paint,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout,
    ) {
        // selfEnd holds only on the line where this span ends, so the break line appears once,
        // under the heading's last line.
        if ((level == 1 || level == 2) && LeadingMarginUtils.selfEnd(end, text, this)) {
            this.paint.set(paint)
            theme.applyHeadingBreakStyle(this.paint)
            val lineThickness = this.paint.strokeWidth
            if (lineThickness > 0) {
                // The bar fills the bottom lineThickness pixels of the line, rounded: bottom 100
                // and thickness 2 give 98..100, reaching the canvas edge on the side dir points
                // to.
                val lineTop = (bottom - lineThickness + 0.5f).toInt()
                val left = if (dir > 0) x else x - canvas.width
                val right = if (dir > 0) canvas.width else x
                rect.set(left, lineTop, right, bottom)
                canvas.drawRect(rect, this.paint)
            }
        }
        // This block runs for every line of a level-1 heading, not only the last.
        if (level == 1 && config.highlightBottomOffsetPx != null) {
            val paint = Paint()
            val textBounds = measureTextBounds(text, start, end)

            val left = if (dir > 0) {
                x.toFloat()
            } else {
                textBounds.left.toFloat()
            }
            val right = if (dir > 0) {
                textBounds.right.toFloat()
            } else {
                x.toFloat()
            }
            // Until updateDrawState has run the bottom falls back to the line bottom minus
            // leadingPx; afterwards it is the baseline plus the cached font bottom, e.g. 40 + 9 =
            // 49.
            val bottom = if (cachedBottom != null) {
                baseline + cachedBottom!!
            } else {
                (bottom - (config.leadingPx ?: 0)).toFloat()
            }
            // The highlight starts halfway between the line top and that bottom, so with top 0 it
            // spans 24.5 down to 49 plus highlightBottomOffsetPx.
            val top = (top + bottom) / 2
            // The gradient runs diagonally from the rectangle's top-left to its bottom-right
            // corner and clamps outside it.
            val shader = createGradient(left, top, right, config.highlightBottomOffsetPx.toFloat() + bottom)
            paint.shader = shader
            canvas.drawRect(left, top, right, config.highlightBottomOffsetPx.toFloat() + bottom, paint)
        }
    }

    /**
     * No indent; the span uses the margin callback only to draw.
     */
    override fun getLeadingMargin(first: Boolean): Int = 0

    override fun updateDrawState(tp: TextPaint) {
        applyTextStyle(tp)
        // Stored after styling so it reflects the heading size that drawLeadingMargin places the
        // highlight with.
        cachedBottom = tp.fontMetrics.bottom
    }

    override fun updateMeasureState(p: TextPaint) {
        applyTextStyle(p)
    }

    companion object

    /**
     * HeadingSpan 的工厂类。它要求 [CoreProps.HEADING_LEVEL] 在构建 Span 时存在。
     * 提供 [HeadingSpan] 实例。
     *
     * @param headingTextSizeMultipliers 标题字体大小倍数列表，对应 h1->h6
     * @param config 单条 heading 的配置
     */
    class HeadingSpanFactory(
        private val headingTextSizeMultipliers: FloatArray,
        private val config: HeadingSpanConfig,
    ) : SpanFactory {
        override fun getSpans(configuration: MarkwonConfiguration, props: RenderProps): Any {
            val theme = configuration.theme()
            // require fails when the render props carry no heading level.
            val level = CoreProps.HEADING_LEVEL.require(props)
            return HeadingSpan(theme, level, headingTextSizeMultipliers, config)
        }
    }
}
