/*
 * Clickable span that resolves its link through a Markwon LinkResolver and shows a press by fading
 * its text color. The movement method sets pressed and the shared start time on touch down.
 * onClick then measures the time since that press and, if it reached the long-press timeout,
 * clears the press and skips resolving. The start time is a companion field, so every instance
 * shares it.
 */
package com.oplus.aimemory.markdown.core.spans

import android.os.SystemClock
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewConfiguration
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import com.oplus.aimemory.debug.AiMemoryLog
import io.noties.markwon.LinkResolver
import io.noties.markwon.core.MarkwonTheme

class DashedUnderlineLinkSpan(
    private val theme: MarkwonTheme,
    private val link: String,
    private val resolver: LinkResolver
) : ClickableSpan() {

    private var pressed = false
    private var longPressTimeout = ViewConfiguration.getLongPressTimeout()

    companion object {
        private var pressStartTime: Long = 0

        fun setPressStartTime(time: Long) {
            pressStartTime = time
        }
    }


    override fun onClick(widget: View) {
        if (isLongPress()) {
            pressed = false
            widget.invalidate()
            AiMemoryLog.debug("DashedUnderlineLinkSpan", "onClick long press")
            return
        }

        resolver.resolve(widget, link)
        val text = (widget as? TextView)?.text as? Spanned ?: return
        // 获取span的起始和结束位置
        val spanStart = text.getSpanStart(this)
        val spanEnd = text.getSpanEnd(this)

        // 检查是否成功获取到位置
        if (spanStart != -1 && spanEnd != -1) {
            // 提取被点击的文本内容
            text.subSequence(spanStart, spanEnd)
        } else {
            AiMemoryLog.debug(
                "DashedUnderlineLinkSpan", "onClick spanStart or spanEnd is -1"
            )
        }
    }

    // A click that follows a press held long enough is treated as a long press
    private fun isLongPress(): Boolean {
        // Example: with a 500 ms timeout, a click 600 ms after the press counts as a long press. A
        // timeout below 400 is raised to 400, and a start time of 0 means no press was recorded.
        val duration = SystemClock.elapsedRealtime() - pressStartTime
        val targetDuration = longPressTimeout.coerceAtLeast(400)
        return pressStartTime > 0 && duration >= targetDuration
    }

    fun setPressed(pressed: Boolean) {
        this.pressed = pressed
    }

    fun pressedColor(textColor: Int): Int {
        // An alpha of 77 out of 255 leaves the text at about 30% opacity while pressed.
        return if (pressed) ColorUtils.setAlphaComponent(
            textColor, 77
        ) else textColor
    }

    override fun updateDrawState(ds: TextPaint) {
        // The paint draws no underline; only the color changes with the pressed state.
        ds.isUnderlineText = false
        ds.color = pressedColor(ds.color)
    }
}
