/*
 * Text view that, after its normal drawing, strokes a line under every DashLineSpan range when
 * enableDash is set. onDraw shifts the canvas past the padding and passes the spanned text and
 * layout to drawDashedSpans, which splits each span by laid-out line and draws one segment per
 * line.
 */
package com.oplus.aimemory.foundation.uikit.dashline

import android.content.Context
import android.graphics.Canvas
import android.text.Layout
import android.text.Spanned
import android.util.AttributeSet
import com.garberex.appcompat.textview.COUITextView

class DashLineSpanTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : COUITextView(context, attrs, defStyleAttr) {
    /**
     * Off by default, so nothing extra is drawn until it is set; it is a plain field, so setting
     * it does not by itself redraw the view.
     */
    var enableDash = false

    private fun drawDashedSpans(canvas: Canvas, spanned: Spanned, layout: Layout) {
        // 获取整个文本中的所有DashLineSpan对象（包括嵌套的）
        val dashedSpans = spanned.getSpans(0, spanned.length, DashLineSpan::class.java)

        for (dashedSpan in dashedSpans) {
            val paint = dashedSpan.paint // Use the paint provided by DashLineSpan

            // 获取当前虚线Span的范围
            val spanStart = spanned.getSpanStart(dashedSpan)
            val spanEnd = spanned.getSpanEnd(dashedSpan)

            // 获取虚线Span涉及的行
            val startLine = layout.getLineForOffset(spanStart)
            val endLine = layout.getLineForOffset(spanEnd - 1) // spanEnd is exclusive, so -1 to include the last character's line

            if (startLine == endLine) {
                // 虚线Span在同一行
                val lineLeft = layout.getPrimaryHorizontal(spanStart)
                val lineRight = lineLeft + this.paint.measureText(spanned, spanStart, spanEnd)
                // The line sits at baseline plus descent, the bottom of the glyphs, so it falls
                // under the text rather than through it; the layout's line descent is only a
                // fallback.
                val lineY = layout.getLineBaseline(startLine).toFloat() + (this.paint.fontMetricsInt?.descent ?: layout.getLineDescent(startLine))
                canvas.drawLine(lineLeft, lineY, lineRight, lineY, paint)
            } else {
                // 虚线Span跨越多行，分别绘制
                for (i in startLine..endLine) {
                    val lineBaseline = layout.getLineBaseline(i)
                    val lineY = lineBaseline.toFloat() + (this.paint.fontMetricsInt?.descent ?: layout.getLineDescent(i))
                    val lineLeft: Float
                    val lineRight: Float

                    // The first line runs from the span start to the line end, and the last runs
                    // from the line start to the span end; any line between is covered whole.
                    if (i == startLine) {
                        // 第一行：从spanStart到行尾
                        lineLeft = layout.getPrimaryHorizontal(spanStart)
                        lineRight = lineLeft + this.paint.measureText(spanned, spanStart, layout.getLineEnd(i))
                    } else if (i == endLine) {
                        // 最后一行：从行头到spanEnd
                        lineLeft = layout.getPrimaryHorizontal(layout.getLineStart(i))
                        lineRight = lineLeft + this.paint.measureText(spanned, layout.getLineStart(i), spanEnd)
                    } else {
                        // 中间完整行
                        lineLeft = layout.getPrimaryHorizontal(layout.getLineStart(i))
                        lineRight = lineLeft + this.paint.measureText(spanned, layout.getLineStart(i), layout.getLineEnd(i))
                    }
                    canvas.drawLine(lineLeft, lineY, lineRight, lineY, paint)
                }
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (!enableDash) return // 检查是否启用虚线绘制

        val text = text
        if (text is Spanned && layout != null) {
            val totalPaddingX = totalPaddingStart.toFloat()
            val totalPaddingY = totalPaddingTop.toFloat()
            // Layout coordinates start at the text area, hence the shift by padding; restoring in
            // finally keeps the shift out of later drawing even if span drawing throws.
            val saveCount = canvas.save()
            canvas.translate(totalPaddingX, totalPaddingY)
            try {
                drawDashedSpans(canvas, text, layout)
            } finally {
                canvas.restoreToCount(saveCount)
            }
        }
    }
}
