/*
 * Text utilities: one checks whether the primary locale is English, the other overlays a padded
 * drawable span on the first occurrence of a brand string, widened to cover adjacent spaces.
 */
package com.oplus.aimemory.text

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.TypedValue
import androidx.core.content.res.ResourcesCompat
import com.oplus.aimemory.widget.PaddedImageSpan
import java.util.regex.Pattern

object TextHelper {

    private val emojiPattern: Pattern = Pattern.compile("\uff1f" + "|\u2b55|\u2b50" + "|[\u2600-\u27ff]" + "|[^\u0000-\uffff]"
            + "|[\ud83c\udc00-\ud83c\udfff]" + "|[\ud83d\udc00-\ud83d\udfff]" + "|[\ud83e\udd10-\ud83e\udd20]") //⭕⭐

    private val illegalFileNamePattern: Pattern = Pattern.compile("[\\\\/*:?<>|\"]")

    private val illegalCharPattern: Pattern = Pattern.compile("[!#\$%&()*?@[\\\\]^`{}~<>=]")

    @JvmStatic
    fun isEnglishLocale(context: Context): Boolean {
        // Only the first, highest-priority locale is checked; any language code starting with "en"
        // counts.
        val language = context.resources.configuration.locales[0].language
        return language.startsWith("en")
    }

    @JvmStatic
    fun applyBrandIcon(text: String, context: Context, resId: Int, brandText: String): SpannableStringBuilder {
        val ssb = SpannableStringBuilder(text)
        // Only the first occurrence is decorated; a missing brand returns the text without spans.
        var start = text.indexOf(brandText)
        if (start < 0) {
            return ssb
        }
        var end = start + brandText.length
        // Let the icon also cover a space directly before or after the brand text
        if (start > 0 && text[start - 1] == ' ') {
            start -= 1
        }
        // The bound check keeps text[end] in range when the brand ends the string. Example: "Try
        // Brand now" with "Brand" gives 4..9, widened to 3..10.
        if (end <= (text.length - 1) && text[end] == ' ') {
            end += 1
        }
        // Four dp in pixels, truncated to an Int.
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, context.resources.displayMetrics).toInt()
        // If the drawable fails to load, no span is set but the text is still returned.
        ResourcesCompat.getDrawable(context.resources, resId, null)?.let {
            val span = PaddedImageSpan(it, padding, context.resources.displayMetrics)
            ssb.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        return ssb
    }
}
