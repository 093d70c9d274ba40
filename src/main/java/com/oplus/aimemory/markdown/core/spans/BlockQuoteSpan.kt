/*
 * Styles block quote text through the theme for both measuring and drawing, and indents it by the
 * theme's block quote margin. It also paints a filled rectangle in the theme's quote color behind
 * every line. chooseHeight leaves the font metrics unchanged, so line height is not altered.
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

class BlockQuoteSpan(private val theme: MarkdownTheme) : MetricAffectingSpan(), LeadingMarginSpan,
    LineHeightSpan {

    /**
     * The Rect and Paint come from DrawingObjects once per span and are reused on every draw call.
     */
    private val rect: Rect = DrawingObjects.rect()
    private val paint: Paint = DrawingObjects.paint()

    override fun updateMeasureState(p: TextPaint) {
        applyTextStyle(p)
    }

    private fun applyTextStyle(p: TextPaint) {
        theme.applyBlockQuoteTextStyle(p)
    }

    override fun getLeadingMargin(first: Boolean): Int {
        return theme.getBlockQuoteMargin()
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
        paint.setStyle(Paint.Style.FILL)
        paint.setColor(theme.getBlockQuoteColor(p))
        // For left-to-right text (dir > 0) the fill runs from x to the canvas width; otherwise it
        // runs from x minus the width to x. Example: dir 1, x 0, width 1080 gives 0..1080.
        val startInt = if (dir > 0) x else x - canvas.width
        val endInt = if (dir > 0) canvas.width else x
        rect.set(startInt, top, endInt, bottom)
        canvas.drawRect(rect, paint)
    }

    override fun chooseHeight(
        text: CharSequence,
        start: Int,
        end: Int,
        spanstartv: Int,
        lineHeight: Int,
        fm: Paint.FontMetricsInt
    ) {
    }

    override fun updateDrawState(ds: TextPaint) {
        applyTextStyle(ds)
    }

}
