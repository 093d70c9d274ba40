/*
 * Adds a shared extra spacing to a line's descent and bottom when a span ends on that line and a
 * newline follows it.
 */
package com.oplus.aimemory.markdown

import android.graphics.Paint
import android.text.Spanned

object SpanLineSpacer{
    private var extraSpacing = 0

    fun adjustFontMetrics(end: Int, text: CharSequence, fm: Paint.FontMetricsInt, span: Any) {
        if(text.isEmpty() || text.length < 2){
            return
        }
        if(extraSpacing == 0){
            return
        }
        if (isFollowedByNewline(end, text, span)){
            fm.descent += extraSpacing
            fm.bottom += extraSpacing
        }
    }

    private fun isFollowedByNewline(end: Int, text: CharSequence, span: Any): Boolean {
        // The text must be Spanned or this cast throws; a detached span reports a negative end and
        // yields false.
        val endSpan = (text as Spanned).getSpanEnd(span)
        if (endSpan <= 0) return false
        val newlineAtEnd = (text.length >= endSpan + 1) && text[endSpan] == '\n'
        // 文本足够长时，以 span 结束后的第二个字符是否为换行为准
        val followedByNewline = if (text.length >= endSpan + 2) text[endSpan + 1] == '\n' else newlineAtEnd
        return (endSpan == end || endSpan == end - 1) && followedByNewline
    }
}
