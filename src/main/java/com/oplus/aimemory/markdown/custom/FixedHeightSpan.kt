/*
 * Forces each line it covers to a fixed pixel height, adds no indent and draws no margin.
 */
package com.oplus.aimemory.markdown.custom

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.style.LeadingMarginSpan
import android.text.style.LineHeightSpan
import com.oplus.aimemory.debug.AiMemoryLog

internal class FixedHeightSpan(private val heightPx: Float) : LineHeightSpan, LeadingMarginSpan {

    companion object {
        private val TAG: String = FixedHeightSpan::class.java.getSimpleName()
    }
    override fun chooseHeight(
        text: CharSequence,
        start: Int,
        end: Int,
        spanstartv: Int,
        lineHeight: Int,
        fm: Paint.FontMetricsInt
    ) {
        AiMemoryLog.verbose(TAG, "FixedHeightSpan chooseHeight:$heightPx}")
        // Zero top and ascent put the baseline at the line's top, so the line spans heightPx,
        // truncated to an int, below it: 42.7 gives 42.
        fm.top = 0
        fm.ascent = 0
        fm.descent = heightPx.toInt()
        fm.bottom = heightPx.toInt()
        fm.leading = heightPx.toInt()
    }

    // 이 span은 들여쓰기를 추가하지 않습니다.
    override fun getLeadingMargin(first: Boolean): Int = 0

    /**
     * Draws nothing; the margin interface is implemented with zero width only.
     */
    override fun drawLeadingMargin(
        c: Canvas,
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
    }
}
