/*
 * Sends taps on a TextView to clickable spans and gives a DashedUnderlineLinkSpan a pressed look
 * while a finger is down. On ACTION_DOWN the span under the finger is marked pressed and the
 * shared press start time is recorded. UP, CANCEL and OUTSIDE clear that state. On UP, the first
 * ClickableSpan at the touch offset is clicked if the tap falls inside it, and the selection is
 * removed. pressedSpan lives in a singleton object, so every TextView that uses this method shares
 * it.
 */
package com.oplus.aimemory.markdown.core.dash

import android.os.SystemClock
import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView
import com.oplus.aimemory.markdown.core.spans.DashedUnderlineLinkSpan

object DashedUnderlineMovementMethod : LinkMovementMethod() {
    private var pressedSpan: DashedUnderlineLinkSpan? = null

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        // handleTouch runs for every action, so the release also happens on UP. It returns true
        // only when a DOWN pressed a dashed span; for non-UP events the superclass is then skipped
        // and false is returned.
        var action = handleTouch(event, widget, buffer)
        if (event.action != MotionEvent.ACTION_UP) {
            if (action) {
                return false
            }
            return super.onTouchEvent(widget, buffer, event)
        }

        // Removing padding and adding scroll turns view coordinates into layout coordinates. The
        // offset is then looked up on the line at that y.
        val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
        val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
        val off = widget.layout.getOffsetForHorizontal(widget.layout.getLineForVertical(y), x.toFloat())
        val spans = buffer.getSpans(off, off, ClickableSpan::class.java)
        action = false
        // When spans overlap, only spans[0] is used. Because action was reset above, this branch
        // returns false.
        if (spans.isNotEmpty()) {
            val link = spans[0]
            if (isWithinSpan(widget, off, buffer.getSpanStart(link), buffer.getSpanEnd(link), y)) {
                link.onClick(widget)
            }
            Selection.removeSelection(buffer)
            return action
        }
        Selection.removeSelection(buffer)
        if (action) {
            return false
        }
        return super.onTouchEvent(widget, buffer, event)
    }

    private fun handleTouch(event: MotionEvent, widget: TextView, buffer: Spannable): Boolean {
        var isDownAction = false
        if (event.action == MotionEvent.ACTION_DOWN) {
            isDownAction = handleDown(event, widget, buffer)
        } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_OUTSIDE) {
            // Release the pressed state of the span touched on ACTION_DOWN
            pressedSpan?.apply {
                setPressed(false)
                pressedSpan = null
                widget.invalidate()
            }
        }
        return isDownAction
    }


    private fun handleDown(event: MotionEvent, widget: TextView, buffer: Spannable): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()
        val x2 = (x - widget.totalPaddingLeft) + widget.scrollX
        val y2 = (y - widget.totalPaddingTop) + widget.scrollY
        val off = widget.layout.getOffsetForHorizontal(widget.layout.getLineForVertical(y2), x2.toFloat())
        val spans = buffer.getSpans(off, off, DashedUnderlineLinkSpan::class.java)

        var isPressed = false
        // A new press is recorded only when none is pending, so a second DOWN before release keeps
        // the first span.
        if (pressedSpan == null && spans.isNotEmpty()) {
            val link = spans[0] as DashedUnderlineLinkSpan?
            if (link != null) {
                link.setPressed(true)
                DashedUnderlineLinkSpan.setPressStartTime(SystemClock.elapsedRealtime())
                widget.invalidate()
                isPressed = true
            }
            pressedSpan = link
        }
        return isPressed
    }

    /**
     * Offset bounds are inclusive at both ends, and y must lie between 0 and the measured height
     * of the widget.
     */
    private fun isWithinSpan(widget: TextView, off: Int, start: Int, end: Int, y: Int): Boolean {
        return off >= start && off <= end && y <= widget.measuredHeight && y >= 0
    }
}
