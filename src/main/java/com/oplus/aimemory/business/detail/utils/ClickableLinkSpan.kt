/*
 * A span that passes every click on its text straight to the given listener and leaves the text
 * paint as it is, so linked text looks like its surroundings.
 */
package com.oplus.aimemory.business.detail.utils

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * 详情页超链 Span
 * @param clickListener 点击事件
 */
open class ClickableLinkSpan(private val clickListener: View.OnClickListener) : ClickableSpan() {
    override fun onClick(widget: View) {
        clickListener.onClick(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        // 不调用 super，保持无高亮、无下划线
    }
}
