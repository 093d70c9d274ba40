/*
 * Grows a rectangle on every side by a tenth of its longer side, at least 1 pixel, and clamps it
 * to the image bounds.
 */
package com.oplus.scanengine.common.utils

import android.graphics.Rect
import kotlin.math.max

object RectPadUtil {

    private fun padding(width: Int, height: Int): Float {
        return if (width < height)
            max(1f, height * .1f)
        else
            max(1f, width * .1f)
    }

    fun expandRect(rect: Rect, imageWidth: Int, imageHeight: Int): Rect {
        val pad = padding(rect.width(), rect.height())

        // Example: Rect(100,100,200,150) gives pad 10 and Rect(90,90,210,160); fractional edges
        // are truncated by toInt.
        val left = if (rect.left - pad <= 0) 0 else (rect.left - pad).toInt()

        val right = if (rect.right + pad < imageWidth) (rect.right + pad).toInt() else imageWidth

        val top = if (rect.top - pad > 0) (rect.top - pad).toInt() else 0

        val bottom = if (rect.bottom + pad < imageHeight) (rect.bottom + pad).toInt() else imageHeight

        return Rect(left, top, right, bottom)
    }
}
