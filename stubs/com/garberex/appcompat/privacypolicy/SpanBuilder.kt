// Stands in for the UI kit's privacy-policy span builder: a SpannableStringBuilder marking phrases bold, underlined or as links.
package com.garberex.appcompat.privacypolicy

import android.graphics.Typeface
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView

class SpanBuilder(text: CharSequence, private val textView: TextView) : android.text.SpannableStringBuilder(text) {

    private fun each(phrase: String, action: (Int, Int) -> Unit) {
        if (phrase.isEmpty()) return
        val whole = toString()
        var start = whole.indexOf(phrase)
        while (start >= 0) {
            action(start, start + phrase.length)
            start = whole.indexOf(phrase, start + phrase.length)
        }
    }

    fun setBold(phrase: String): SpanBuilder = apply {
        each(phrase) { s, e -> setSpan(StyleSpan(Typeface.BOLD), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
    }

    fun setUnderLine(phrase: String): SpanBuilder = apply {
        each(phrase) { s, e -> setSpan(UnderlineSpan(), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
    }

    /** Makes the phrase a link; a tap calls onClick with the tapped view. */
    fun setLink(phrase: String, onClick: (View) -> Unit): SpanBuilder = apply {
        each(phrase) { s, e ->
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = onClick(widget)
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ds.linkColor
                    ds.isUnderlineText = false
                }
            }, s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.highlightColor = 0
    }
}

fun spanBuilder(text: CharSequence, textView: TextView): SpanBuilder = SpanBuilder(text, textView)

fun String.spanBuilder(textView: TextView): SpanBuilder = SpanBuilder(this, textView)
