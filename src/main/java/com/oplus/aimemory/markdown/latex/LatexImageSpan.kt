/*
 * Draws an asynchronously loaded LaTeX drawable as an inline span. Until the drawable has a
 * result, getSize measures the span's raw text and draw paints that text, while chooseHeight and
 * draw ask the drawable to initialise with known dimensions. Once a result exists, getSize returns
 * the drawable's right bound, getSize and chooseHeight enlarge the line's font metrics to fit it,
 * and draw paints it centred in the line.
 */
package com.oplus.aimemory.markdown.latex

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.style.LineHeightSpan
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.image.AsyncDrawable
import io.noties.markwon.image.AsyncDrawableSpan
import io.noties.markwon.utils.SpanUtils

internal class LatexImageSpan(
    theme: MarkwonTheme,
    private val drawable: AsyncDrawable,
    private val color: Int,
    private val textViewWidth: Int,
    private val textSize: Float
) : AsyncDrawableSpan(theme, drawable, 2, false),
    LineHeightSpan {

    override fun chooseHeight(
        text: CharSequence,
        start: Int,
        end: Int,
        spanstartv: Int,
        lineHeight: Int,
        fm: Paint.FontMetricsInt
    ) {
        // The width and text size given to the constructor prime the drawable here, whereas draw
        // uses the canvas width and the paint's text size.
        if (drawable.hasResult()) {
            adjustFontMetrics(fm, drawable.bounds)
        } else {
            drawable.initWithKnownDimensions(textViewWidth, textSize)
        }
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val imageDrawable = drawable
        if (!imageDrawable.hasResult()) {
            imageDrawable.initWithKnownDimensions(SpanUtils.width(canvas, text), paint.textSize)
        }

        if (imageDrawable.hasResult()) {
            // Example: top 50, bottom 100, drawable bottom and height 40 give bottomBase 60, minus
            // (50 - 40) / 2 = 5, so the image spans 55 to 95.
            val bottomBase = bottom - imageDrawable.bounds.bottom
            // Restoring in finally keeps the translation from affecting later drawing on the
            // canvas.
            val saveCount = canvas.save()
            try {
                canvas.translate(x, (bottomBase
                        - ((bottom - top) - imageDrawable.bounds.height()) / 2).toFloat())
                imageDrawable.draw(canvas)
            } finally {
                canvas.restoreToCount(saveCount)
            }
        } else {
            canvas.drawText(
                text, start, end, x,
                computeBaseline(top, bottom, paint).toFloat(), paint
            )
        }
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        val imageDrawable = drawable
        if (imageDrawable.hasResult()) {
            val bounds = imageDrawable.bounds
            adjustFontMetrics(fm, bounds)
            return bounds.right
        } else {
            return (0.5f + paint.measureText(text, start, end)).toInt()
        }
    }

    /**
     * Metrics only grow, and only when the line is shorter than the drawable. A rect bottom of 80
     * sets ascent and top to -60, and descent and bottom to 20.
     */
    private fun adjustFontMetrics(fm: Paint.FontMetricsInt?, rect: Rect) {
        fm?.let {
            if ((fm.bottom - fm.top) < rect.bottom - rect.top) {
                val paint = rect.bottom / 4
                fm.ascent = -paint * 3
                fm.descent = paint
                fm.top = fm.ascent
                fm.bottom = fm.descent
            }
        }
    }

    /**
     * Baseline that centres the text vertically between top and bottom.
     */
    private fun computeBaseline(top: Int, bottom: Int, paint: Paint): Int {
        // Example: top 0, bottom 40, ascent -30, descent 10 give 40 - 20 - (-10 + 0.5) = 29.5,
        // which truncates to 29.
        return (bottom - (bottom - top) / 2 - ((paint.descent() + paint.ascent()) / 2f + .5f)).toInt()
    }
}
