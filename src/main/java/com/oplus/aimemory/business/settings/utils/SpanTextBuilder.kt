/*
 * Turns a plain string into text in which chosen substrings are clickable. Each substring calls
 * the listener at the same index in the listener list. Only the first occurrence of each substring
 * is marked, and substrings that are not found are skipped. A null substring list gives no spans;
 * a null listener list gives spans without callbacks.
 */
package com.oplus.aimemory.business.settings.utils

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import com.garberex.appcompat.statement.COUIStatementClickableSpan

object SpanTextBuilder {

    interface OnSpanClickListener {

        fun onSpanClick()

    }

    @JvmStatic
    fun buildClickableSpanText(
        context: Context,
        fullText: String,
        spanTextList: List<String>?,
        spanClickListeners: List<OnSpanClickListener?>?
    ): SpannableStringBuilder {
        val spannableString = SpannableStringBuilder(fullText)
        spanTextList?.forEachIndexed { index, spanText ->
            fullText.indexOf(spanText).takeIf { it >= 0 }?.also { start ->
                val clickableSpan = object : COUIStatementClickableSpan(context) {
                    override fun onClick(widget: View) {
                        super.onClick(widget)
                        // The listener list is indexed by substring position, so it must be at
                        // least as long as spanTextList, or get throws on click.
                        spanClickListeners?.get(index)?.onSpanClick()
                    }
                }
                spannableString.setSpan(
                    clickableSpan,
                    start,
                    start + spanText.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        return spannableString
    }
}
