/*
 * Draws a drawable inside text, resized on every call to the line's font height with its
 * proportions kept, and centered vertically. getSize and draw both resize through sizedDrawable,
 * so the width reported for layout matches what is drawn.
 */
package com.oplus.aimemory.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan
import android.util.DisplayMetrics

/**
 * An image span that keeps `padding` pixels free on each side of the drawable and sizes the drawable
 * to the text height.
 */
class PaddedImageSpan(
    drawable: Drawable,
    private val padding: Int,
    private val displayMetrics: DisplayMetrics
) : ImageSpan(drawable) {

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val d = sizedDrawable(paint)
        // The reported width adds the padding on both sides; the font metrics passed in are left
        // unchanged.
        return d.bounds.width() + padding * 2
    }

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val d = sizedDrawable(paint)
        canvas.save()
        // Centers the drawable in the line's top-to-bottom span instead of aligning it to the
        // baseline.
        val transY = top + ((bottom - top) - d.bounds.height()) / 2f
        canvas.translate(x + padding, transY)
        d.draw(canvas)
        canvas.restore()
    }

    private fun sizedDrawable(paint: Paint): Drawable {
        val d = drawable
        val fm = paint.fontMetricsInt
        val height = (fm.descent - fm.ascent).coerceAtLeast(1)
        // Keeps the aspect ratio: a 48x24 drawable at a 36 px text height becomes 72x36. A
        // drawable without an intrinsic height becomes square.
        val width = if (d.intrinsicHeight > 0) d.intrinsicWidth * height / d.intrinsicHeight else height
        d.setBounds(0, 0, width, height)
        return d
    }
}
