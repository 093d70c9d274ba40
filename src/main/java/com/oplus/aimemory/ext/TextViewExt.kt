/*
 * Extension helpers for TextViews and spannable text. They set the text direction from the current
 * locale, insert a blank quote-width gap at the start of quoted text, and cap how far the system
 * font scale enlarges text. They also cut text to a number of lines with an ending ellipsis and
 * reset a recycled row's text. Each works only on the receiver it is called on and keeps no state
 * between calls.
 */
package com.oplus.aimemory.ext

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextUtils
import android.text.style.ImageSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import java.util.Locale

/**
 * 适配当前语言的文本方向
 *
 */
fun TextView.setDirectionByLocale() {
    // Reads the default locale at call time; a later locale change is not picked up.
    this.textDirection = if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())
        == View.LAYOUT_DIRECTION_RTL
    ) {
        View.TEXT_DIRECTION_RTL
    } else {
        View.TEXT_DIRECTION_LTR
    }
}

/**
 * 添加左引号
 * 适配引号在引用内容的头部的场景
 *
 * @param quoteMargin 引号和字的间距
 */
fun SpannableStringBuilder.appendQuoteSpan(quoteMargin: Int): SpannableStringBuilder {
    this.run {
        /**
         * 用透明的
         */
        val quoteDrawable = ColorDrawable(Color.TRANSPARENT).also {
            // Transparent, quoteMargin wide and 1px high, so the quote mark shows as blank space
            // of that width.
            it.setBounds(0, 0, quoteMargin, 1)
        }
        // ImageSpan draws the drawable in place of the spanned character, so the quote glyph
        // itself never appears.
        val imageSpan = ImageSpan(quoteDrawable)

        // start is taken before the append, so the span covers exactly the one quote character;
        // with quoteMargin 12 that character renders as a 12px-wide gap.
        val start = this.length
        this.append("\"")
        // INCLUSIVE_EXCLUSIVE keeps text appended later outside the span.
        this.setSpan(imageSpan, start, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return this
    }
}

/**
 * 限制字体放大比例
 *
 * @param maxScale 字体放大比例
 */
fun TextView.limitFontScale(maxScale: FontScale = FontScale.BIG_FONT_SCALE) {
    val curFontScale = context.resources.configuration.fontScale
    if (curFontScale > maxScale.scale) {
        // textSize already includes curFontScale. For example, 40px at scale 2.0 with cap 1.35
        // becomes 40 / 2 * 1.35 = 27px. Scales at or below the cap are left unchanged.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize / curFontScale * maxScale.scale)
    }
}

/**
 * 实现文案超出后末尾缩略号
 *
 * @param str 需要缩略的文案
 * @param line 缩略展示的行数
 * @param width 文本控件的有效宽度
 */
fun TextView.ellipsizeText(str: String, line: Int, width: Int): String {
    // Line breaks use this view's paint, so its text size and typeface decide where the cut falls.
    val staticLayout: StaticLayout = StaticLayout.Builder.obtain(str, 0, str.length,
        this.paint, width)
        .setMaxLines(line)
        .setEllipsize(TextUtils.TruncateAt.END).build()

    // The layout is built only to read its text back; it is never drawn, and the view's own text
    // is left unchanged.
    return staticLayout.text.toString()
}

/**
 * Clears a recycled row's text before it is set again, with the text direction of the current locale.
 */
fun TextView.resetTextView() {
    text = ""
    setDirectionByLocale()
}
