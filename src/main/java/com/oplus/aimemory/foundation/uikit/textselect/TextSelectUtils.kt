/*
 * Maps touch points to character offsets in a TextView's layout for text selection, and also
 * converts dp and reports the screen width. getOffsetAtPosition, getLineStartAt and getLineEndAt
 * remove total padding and add scroll, while getOffsetForPoint uses x and y as given. Each offset
 * method returns -1 when there is no layout yet.
 */
package com.oplus.aimemory.foundation.uikit.textselect

import android.content.res.Resources
import android.text.Layout
import android.widget.TextView

object TextSelectUtils {
    @JvmStatic
    fun dpToPx(dpValue: Float): Int {
        val metrics = Resources.getSystem().displayMetrics
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5, so 28.
        return (dpValue * metrics.density + 0.5f).toInt()
    }

    /**
     * defaultOffset is the current cursor offset; small vertical moves stay on the cursor's line,
     * and touches past a line end move to the next line.
     */
    @JvmStatic
    fun getOffsetForPoint(textView: TextView, x: Int, y: Int, defaultOffset: Int): Int {
        var defaultOffset = defaultOffset
        val layout = textView.layout
        if (null == layout) {
            return -1
        }

        var lineIndex = layout.getLineForVertical(y)
        val lineStart = isLineStart(layout, defaultOffset)

        // If the cursor starts a wrapped line, a touch right of the midpoint between the previous
        // character and the line's right edge moves it back one, onto the previous line.
        if (lineStart) {
            val lineStartX = layout.getPrimaryHorizontal(defaultOffset - 1).toInt()
            val lineEndX = layout.getLineRight(lineIndex).toInt()
            if (x > lineEndX - ((lineEndX - lineStartX) / 2)) {
                defaultOffset--
            }
        }

        val cursorLineIndex = layout.getLineForOffset(defaultOffset)
        val cursorLineTop = layout.getLineTop(cursorLineIndex)
        val cursorLineBottom = layout.getLineBottom(cursorLineIndex)
        val middle = (cursorLineBottom - cursorLineTop) / 2

        // Example: with a 40px cursor line ending at y 120, a touch at y 130 on the next line is
        // inside the 20px half-height, so the cursor line is kept.
        val lineAbove =
            (lineIndex == cursorLineIndex + 1) && (y - cursorLineBottom < middle) // 位于光标的下一行并且在光标靠下的一部分
        val lineBelow =
            (lineIndex == cursorLineIndex - 1) && (cursorLineTop - y < middle) // 位于光标的上一行并且在光标靠上的一部分

        if (lineAbove || lineBelow) {
            // 手指在当前行的上一行或者下一行 取消当前行所在的位置，选择跟光标同一行的位置
            lineIndex = cursorLineIndex // 颤抖应该忽略，位于光标的上一行或者下一行，但是又在距离光标最近
        }

        // 获取指定行中最接近指定坐标点的字符位置
        var offset = layout.getOffsetForHorizontal(lineIndex, x.toFloat())
        // A touch at or past the line's right edge, beyond the midpoint from the found character,
        // moves the offset forward to the next line's start.
        if (offset < textView.text.length - 1 && x >= layout.getLineRight(lineIndex).toInt()) {
            val primaryLineStartX = layout.getPrimaryHorizontal(offset).toInt()
            val lineEndX = layout.getLineRight(lineIndex).toInt()
            val lastLineX =
                lineEndX - ((lineEndX - primaryLineStartX) / 2) // 当前line位置的一半，如果超过处于下一个字符位置对应的line
            if (x > lastLineX) {
                offset = offset + findLineBreakDistance(layout, offset)
            }
        }

        return offset
    }

    @JvmStatic
    private fun findLineBreakDistance(layout: Layout?, offset: Int): Int {
        // Looks ahead at most 20 characters for the next line start, and falls back to one step if
        // none is found.
        val maxDistance = 20
        for (item in 1..maxDistance) {
            if (isLineStart(layout, offset + item)) {
                return item
            }
        }
        return 1
    }

    @JvmStatic
    fun getLineEndAt(textView: TextView, y: Int): Int {
        var layout: Layout? = textView.layout;
        if (layout == null) {
            return -1;
        }

        val padding: Int = textView.getTotalPaddingTop();
        val scrollY: Int = textView.getScrollY();
        val touchY: Int = y - padding + scrollY;

        val line = layout.getLineForVertical(touchY);

        return layout.getLineEnd(line);
    }

    @JvmStatic
    fun getLineStartAt(textView: TextView, y: Int): Int {
        var layout: Layout? = textView.layout;
        if (layout == null) {
            return -1;
        }

        val padding: Int = textView.getTotalPaddingTop();
        val scrollY: Int = textView.getScrollY();
        val touchY: Int = y - padding + scrollY;

        val line = layout.getLineForVertical(touchY);

        return layout.getLineStart(line);
    }

    @JvmStatic
    fun getOffsetAtPosition(textView: TextView, x: Int, y: Int): Int {
        val layout = textView.layout
        val padding = textView.totalPaddingTop
        val scrollY = textView.scrollY
        val touchY = y - padding + scrollY

        val paddingLeft = textView.totalPaddingLeft
        val scrollX = textView.scrollX
        val touchX = x - paddingLeft + scrollX
        var offset = -1

        if (layout != null) {
            val line = layout.getLineForVertical(touchY)
            offset = layout.getOffsetForHorizontal(line, touchX.toFloat())

            // The nearest offset may lie right of the touch; stepping to the offset on its left
            // keeps the result at or before the touch.
            val left = layout.getPrimaryHorizontal(offset).toInt()
            if (left > touchX) {
                offset = layout.getOffsetToLeftOf(offset)
            }
        }
        return offset
    }

    @JvmStatic
    private fun isLineStart(layout: Layout?, defaultOffset: Int): Boolean {
        return defaultOffset > 0 && layout!!.getLineForOffset(defaultOffset) == layout.getLineForOffset(
            defaultOffset - 1
        ) + 1
    }

    /**
     * Width of the whole display from system resources, not of the view's window.
     */
    val screenWidth: Int
        get() {
            val metrics = Resources.getSystem().displayMetrics
            return metrics.widthPixels
        }
}
