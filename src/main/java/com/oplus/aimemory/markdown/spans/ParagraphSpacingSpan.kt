/*
 * Adds extra space below paragraph lines that are not inside a block quote. chooseHeight keeps the
 * first line's metrics and grows a line's descent and bottom by spacing when the line is shorter
 * than that cached height plus spacing; lines under a BlockQuoteSpan are left to that span.
 */
package com.oplus.aimemory.markdown.spans

import android.graphics.Paint.FontMetricsInt
import android.text.Spanned
import android.text.style.LineHeightSpan
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.RenderProps
import io.noties.markwon.SpanFactory

class ParagraphSpacingSpan(
    private val spacing: Int? = null,
    private val paragraphSpacing: Int? = null,
) : LineHeightSpan {

    private var cachedFontMetrics: FontMetricsInt? = null

    override fun chooseHeight(
        text: CharSequence?,
        start: Int,
        end: Int,
        spanstartv: Int,
        v: Int,
        fm: FontMetricsInt?,
    ) {
        if (fm == null) {
            return
        }

        // 缓存没有值时初始化缓存
        if (cachedFontMetrics == null) {
            cachedFontMetrics = FontMetricsInt().apply {
                set(fm)
            }
        }

        if (spacing != null) {
            cachedFontMetrics?.let {
                // A plain CharSequence ends the whole method here, since this return exits
                // chooseHeight.
                val spanned = text as? Spanned ?: return
                val spans = spanned.getSpans(start, end, BlockQuoteSpan::class.java)
                // Example: cached ascent -20 and descent 5 with spacing 6 give 31, so a 25 px line
                // gets 6 more descent and bottom and a leading of 31.
                if (spans.isNullOrEmpty()) {
                    val cachedLineHeight = it.descent - it.ascent + spacing
                    val currentLineHeight = fm.descent - fm.ascent
                    val addLineHeight = cachedLineHeight - currentLineHeight

                    if (addLineHeight > 0) {
                        fm.descent += spacing
                        fm.bottom += spacing
                        fm.leading = (it.descent - it.ascent) + spacing
                    }
                }
            }
        }
    }

    class ParagraphSpacingSpanFactory(
        private val spacing: Int?,
        private val paragraphSpacing: Int?,
    ) : SpanFactory {
        override fun getSpans(configuration: MarkwonConfiguration, props: RenderProps): Any {
            return ParagraphSpacingSpan(spacing, paragraphSpacing)
        }
    }

    companion object {
        private val TAG = ParagraphSpacingSpan::class.java.simpleName
    }
}
