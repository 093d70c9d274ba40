/*
 * Draws a dashed underline under the text this span covers, one line at a time, as a line
 * background. For each line the layout passes, it finds the span's first and last lines, decides
 * whether the current line starts, ends, sits inside or wholly holds the span, and measures the
 * matching character range to get the segment's x extent. The stroke sits at the baseline plus the
 * font descent and uses a paint configured once in init.
 */
package com.oplus.aimemory.markdown.spans

import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.text.DynamicLayout
import android.text.Layout
import android.text.Spanned
import android.text.TextPaint
import android.text.style.LineBackgroundSpan
import android.widget.TextView

class DashedUnderlineSpan(
    private val color: Int,
    private val strokeWidth: Float,
    private val dashWidth: Float,
    private val dashGap: Float,
    private val textView: TextView,
) : LineBackgroundSpan {
    /**
     * Own stroke paint with a dash pattern of dashWidth on and dashGap off, kept apart from the
     * layout paint that drawBackground receives.
     */
    private val paint = Paint()

    init {
        paint.style = Paint.Style.STROKE
        paint.color = color
        paint.strokeWidth = strokeWidth
        paint.pathEffect = DashPathEffect(floatArrayOf(dashWidth, dashGap), 0f)
    }

    override fun drawBackground(
        canvas: Canvas,
        paint: Paint,
        left: Int,
        right: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        lineNumber: Int,
    ) {
        val spanned = text as? Spanned ?: return
        val spanStart = spanned.getSpanStart(this)
        val spanEnd = spanned.getSpanEnd(this)

        // 当前行的宽度，用于在TextView还没有Layout时创建Layout
        val textViewWidth = (right - left).toFloat()
        // Measuring needs a TextPaint; any other paint skips drawing.
        val textPaint = paint as? TextPaint ?: return

        // 优先使用TextView的Layout，没有时创建一个新的Layout来获取文本的位置
        val layout: Layout = textView.layout
            ?: DynamicLayout.Builder.obtain(text, textPaint, textViewWidth.toInt()).build()

        // 计算当前Span在整个文本中的位置
        val lineStart = layout.getLineForOffset(spanStart)
        // spanEnd - 1 is the span's last character, so a span ending right at a line break maps to
        // the line holding that character, not the next one.
        val lineEnd = layout.getLineForOffset(spanEnd - 1)

        // 下划线位于基线下方descent处
        val underlineY = baseline + (textPaint.fontMetricsInt?.descent ?: 0).toFloat()

        // 处理各种情况
        val startX: Float
        val endX: Float

        when {
            // 单行情况：开始和结束在同一行
            lineStart == lineEnd -> {
                startX = layout.getPrimaryHorizontal(spanStart)
                endX = startX + paint.measureText(spanned, spanStart, spanEnd)
            }
            // 跨行情况：当前行是开始行
            lineNumber == lineStart -> {
                startX = layout.getPrimaryHorizontal(spanStart)
                endX = startX + paint.measureText(spanned, spanStart, spanEnd.coerceAtMost(end))
            }
            // 跨行情况：当前行是结束行
            lineNumber == lineEnd -> {
                startX = layout.getPrimaryHorizontal(start)
                endX = startX + paint.measureText(spanned, start, spanEnd)
            }
            // 跨行情况：当前行是中间行（完整行）
            else -> {
                startX = layout.getPrimaryHorizontal(start)
                endX = startX + paint.measureText(spanned, start, end)
            }
        }

        // 绘制虚线
        // Layout positions are relative to the text area, and TextView has already shifted the
        // canvas by its padding before the layout draws.
        val saveCount = canvas.save()
        try {
            canvas.drawLine(
                startX,
                underlineY,
                endX,
                underlineY,
                this.paint,
            )
        } finally {
            // Restoring in finally hands the canvas back as it came even if drawLine throws.
            canvas.restoreToCount(saveCount)
        }
    }
}
