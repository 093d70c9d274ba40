/*
 * Adds word selection to a TextView. A touch listener remembers the last touch point, and the
 * long-click listener passes that point to the select listener, which can call onLongClickAt to
 * pick the word there. Selecting puts one shared highlight span on the text, reports the selected
 * text and places the popup above or below the line. Dismissing the popup, calling hide() or
 * making a new selection removes the highlight, and destroy() detaches all listeners from the
 * view.
 */
package com.oplus.aimemory.foundation.uikit.textselect

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView

/**
 * Long-press text selection on a TextView: selects the word at a point (or all), highlights it and
 * shows the popup above it; the popup's items reach the listener.
 */
class TextSelectHelper private constructor(
    private val textView: TextView,
    private val popup: TextSelectPopupWindow?,
    private val offset: Int
) {

    interface Listener {
        fun onItemClick(id: Int)
    }

    interface TextSelectListener : Listener {
        fun onTextSelected(content: CharSequence?)
        fun onDismiss()
        fun onLongClick(v: View?, x: Int, y: Int): Boolean
    }

    class Builder(private val textView: TextView) {
        private var popup: TextSelectPopupWindow? = null
        private var offset = 0

        fun setPopup(popup: TextSelectPopupWindow): Builder = apply { this.popup = popup }

        fun setOffset(offset: Int): Builder = apply { this.offset = offset }

        fun build(): TextSelectHelper = TextSelectHelper(textView, popup, offset)
    }

    private var selectListener: TextSelectListener? = null
    private val highlight = BackgroundColorSpan(Color.argb(0x40, 0x33, 0x7F, 0xFF))
    private var lastTouchX = 0
    private var lastTouchY = 0
    private var selectStart = -1
    private var selectEnd = -1

    init {
        // Returns false so the view still handles the touch itself, including long-press
        // detection.
        textView.setOnTouchListener { _, event ->
            lastTouchX = event.x.toInt()
            lastTouchY = event.y.toInt()
            false
        }
        // Without a select listener the long click is not consumed.
        textView.setOnLongClickListener { v ->
            selectListener?.onLongClick(v, lastTouchX, lastTouchY) ?: false
        }
        popup?.setOnDismissListener {
            clearHighlight()
            selectListener?.onDismiss()
        }
    }

    fun setSelectListener(listener: TextSelectListener) {
        selectListener = listener
        popup?.listener = listener
    }

    /** Selects the word under (x, y), given in the text view's coordinates. */
    fun onLongClickAt(x: Int, y: Int) {
        val text = textView.text ?: return
        val offset = TextSelectUtils.getOffsetAtPosition(textView, x, y)
        if (offset < 0 || text.isEmpty()) {
            return
        }
        // coerceIn keeps a tap past the last character on that character. Example: in "hi there",
        // offset 4 walks back to 3 and forward to 8, selecting "there". Offset 2 (the space)
        // selects "hi", because the backward walk starts before it.
        val at = offset.coerceIn(0, text.length - 1)
        var start = at
        var end = at
        while (start > 0 && Character.isLetterOrDigit(text[start - 1])) start--
        while (end < text.length && Character.isLetterOrDigit(text[end])) end++
        if (end == start) end = (start + 1).coerceAtMost(text.length)
        // When no letter or digit touches the offset, as for a comma between spaces, the one
        // character at the offset is selected.
        select(start, end)
    }

    fun selectAll() {
        val length = textView.text?.length ?: 0
        if (length > 0) {
            select(0, length)
        }
    }

    fun hide() {
        clearHighlight()
        if (popup?.isShowing == true) {
            popup.dismiss()
        }
    }

    fun destroy() {
        hide()
        textView.setOnLongClickListener(null)
        textView.setOnTouchListener(null)
        selectListener = null
        popup?.listener = null
    }

    private fun select(start: Int, end: Int) {
        // clearHighlight runs first because the span is one shared instance and only one selection
        // is shown at a time.
        clearHighlight()
        val text = textView.text
        // Plain text is reset as a SPANNABLE buffer so the highlight can be attached; text still
        // refers to the earlier value, which has the same characters.
        val spannable = text as? Spannable ?: run {
            textView.setText(SpannableString(text), TextView.BufferType.SPANNABLE)
            textView.text as Spannable
        }
        spannable.setSpan(highlight, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        selectStart = start
        selectEnd = end
        selectListener?.onTextSelected(text.subSequence(start, end))
        showPopup(start)
    }

    private fun clearHighlight() {
        (textView.text as? Spannable)?.removeSpan(highlight)
        selectStart = -1
        selectEnd = -1
    }

    private fun showPopup(start: Int) {
        val window = popup ?: return
        val layout = textView.layout ?: return
        val location = IntArray(2)
        textView.getLocationOnScreen(location)
        val line = layout.getLineForOffset(start)
        val x = location[0] + textView.totalPaddingLeft + layout.getPrimaryHorizontal(start).toInt()
        val lineTop = location[1] + textView.totalPaddingTop + layout.getLineTop(line) - textView.scrollY
        // Above the selection, but not under the top bars (offset); below the line otherwise.
        val above = lineTop - window.popupHeight
        // Example: a line top of 300 and a popup height of 120 give 180; with offset 200 the popup
        // goes to the line's bottom instead.
        val y = if (above >= offset) above else location[1] + textView.totalPaddingTop + layout.getLineBottom(line)
        if (window.isShowing) {
            // Width and height -1 keep the popup's current size while it moves.
            window.update(x, y, -1, -1)
        } else {
            window.showAtLocation(textView, Gravity.NO_GRAVITY, x, y)
        }
    }
}
