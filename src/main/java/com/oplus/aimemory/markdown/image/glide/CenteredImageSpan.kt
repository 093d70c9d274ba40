/*
 * Image span that centres its drawable vertically in the line box instead of resting it on the
 * bottom. getSize reserves the drawable's bounds width and makes the line's metrics as tall as the
 * drawable, then draw shifts the canvas so the drawable sits midway between top and bottom.
 */
package com.oplus.aimemory.markdown.image.glide

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

class CenteredImageSpan(drawable: Drawable) : ImageSpan(drawable, ALIGN_BOTTOM) {

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int, end: Int,
        x: Float,
        top: Int, y: Int,
        bottom: Int, paint: Paint
    ) {
        val drawable = drawable
        // keep the translation local to this span
        val saveCount = canvas.save()
        try {
            val height = bottom - top
            // Example: a 60px line and a 40px drawable give surplus 20, so drawing starts 10px
            // below top; a negative surplus shifts it upward.
            val surplus = height - drawable.bounds.height()
            canvas.translate(x, (top + surplus / 2).toFloat())
            drawable.draw(canvas)
        } finally {
            canvas.restoreToCount(saveCount)
        }
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        maxHeight: Paint.FontMetricsInt?
    ): Int {
        val drawable = drawable
        val bounds = drawable.bounds
        val destHeight = bounds.height()
        maxHeight?.apply {
            // the drawable occupies the whole line height above the baseline
            ascent = -destHeight
            descent = 0
            this.bottom = 0
            this.top = ascent
        }
        // Width comes only from the drawable's bounds, so the bounds must be set before layout, as
        // loadDrawable does.
        return bounds.width()
    }
}
