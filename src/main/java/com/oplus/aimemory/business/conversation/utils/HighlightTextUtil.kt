/*
 * Finds @@-wrapped segments in text and applies spans to one substring.
 */
package com.oplus.aimemory.business.conversation.utils

import android.text.SpannableString
import android.text.Spanned

fun extractHighlightParts(input: String): List<String> {
    val pattern = Regex("@@([^@]+)@@")
    // Matches keep their delimiters: "@@a@@ x @@b@@" gives ["@@a@@", "@@b@@"].
    return pattern.findAll(input).map { it.value }.toList()
}

fun highlight(fullText: String?, part: String, vararg what: Any): SpannableString {
    val spannableString = SpannableString(fullText ?: "")

    val startIndex = fullText?.indexOf(part) ?: return spannableString
    val endIndex = startIndex + part.length

    // Only the first occurrence gets the spans; a missing part or null text gives back plain text.
    if (startIndex != -1) {
        what.forEach { span ->
            spannableString.setSpan(span, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    return spannableString
}
