/*
 * Builds text in which chosen substrings become clickable COUIStatementClickableSpans, each one
 * calling the listener at the same list index.
 */
package com.oplus.aimemory.utils

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import com.garberex.appcompat.statement.COUIStatementClickableSpan

object ClickableSpanUtils {
    fun interface OnSpanClickListener {
        fun onSpanClick()
    }

    /**
     * 生成带点击事件的SpannableStringBuilder
     *
     * @param context 上下文
     * @param fullText 完整的文本内容
     * @param spanTextList 需要设置点击事件的文本列表（必须是fullText的子串）
     * @param listeners 与spanTextList一一对应的点击事件监听器列表
     * @return 带点击事件的SpannableStringBuilder
     */
    @JvmStatic
    fun buildClickableText(
        context: Context,
        fullText: String,
        spanTextList: List<String>?,
        listeners: List<OnSpanClickListener?>?,
    ): SpannableStringBuilder {
        // 1. 初始化SpannableStringBuilder并设置完整文本
        val spannableBuilder = SpannableStringBuilder(fullText)

        // 2. 遍历需要设置点击事件的文本列表，查找并设置Span
        spanTextList?.forEachIndexed { index, targetText ->
            // 找到目标文本在fullText中的起始和结束位置
            val startIndex = fullText.indexOf(targetText)
            // indexOf finds only the first occurrence. A substring missing from fullText gives -1,
            // and setSpan then throws IndexOutOfBoundsException. Example: "ab" in "xxab" spans 2
            // to 4.
            val endIndex = startIndex + targetText.length

            // 3. 为当前文本创建点击Span
            val clickableSpan = object : COUIStatementClickableSpan(context) {
                // A null listener list or a null entry skips the callback, but a listener list
                // shorter than spanTextList throws on get when that span is clicked.
                override fun onClick(widget: View) {
                    super.onClick(widget)
                    // 调用对应的点击事件回调
                    listeners?.get(index)?.onSpanClick()
                }
            }
            // 4. 将Span设置到字符串中
            spannableBuilder.setSpan(
                clickableSpan,
                startIndex,
                endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return spannableBuilder
    }
}
