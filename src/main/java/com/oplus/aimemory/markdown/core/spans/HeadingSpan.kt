/*
 * Applies a heading text style chosen by level from the theme for measuring and drawing, with no
 * leading margin and no change to line height. For level 1 and 2 headings it draws a horizontal
 * rule at the bottom of the line that ends the span. That rule uses a copy of the line paint
 * adjusted by the theme's break style, with the stroke width as its thickness.
 */
package com.oplus.aimemory.markdown.core.spans

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.Layout
import android.text.TextPaint
import android.text.style.LeadingMarginSpan
import android.text.style.LineHeightSpan
import android.text.style.MetricAffectingSpan
import com.oplus.aimemory.markdown.core.MarkdownTheme
import com.oplus.aimemory.markdown.core.utils.SpanPositionUtils

class HeadingSpan(private val theme: MarkdownTheme, private val level: Int) : MetricAffectingSpan(),
    LeadingMarginSpan, LineHeightSpan {
    private val rect: Rect = DrawingObjects.rect()
    private val paint: Paint = DrawingObjects.paint()
    override fun updateMeasureState(p: TextPaint) {
        applyTextStyle(p)
    }

    private fun applyTextStyle(paint: TextPaint) {
        theme.applyHeadingTextStyle(paint, level)
    }

    override fun chooseHeight(
        text: CharSequence, start: Int, end: Int, spanstartv: Int, lineHeight: Int, fm: Paint.FontMetricsInt
    ) {
    }

    override fun drawLeadingMargin(
        canvas: Canvas,
        p: Paint,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout
    ) {
        // Only level 1 and 2 headings get a bottom rule
        if (level == 1 || level == 2) {
            // drawLeadingMargin runs for each line, and the rule is drawn only where isSpanEnd
            // accepts this line's end.
            if (!SpanPositionUtils.isSpanEnd(
                    end, text, this
                )
            ) return
            // Copying p first means the break style changes only this paint, not the one used for
            // the text.
            paint.set(p)
            theme.applyHeadingBreakStyle(paint)
            val endHeight = paint.strokeWidth
            // A stroke width of zero or less draws nothing.
            if (endHeight > 0) {
                // Example: bottom 100 and stroke 3 give (100 - 3 + 0.5) = 97.5, truncated to 97, a
                // 3-pixel band.
                val nt = (bottom - endHeight + 0.5f).toInt()
                val startInt = if (dir > 0) x else x - canvas.width
                val endInt = if (dir > 0) canvas.width else x
                rect.set(startInt, nt, endInt, bottom)
                canvas.drawRect(rect, paint)
            }
        }
    }

    override fun getLeadingMargin(first: Boolean): Int {
        return 0
    }

    override fun updateDrawState(ds: TextPaint) {
        applyTextStyle(ds)
    }
}
