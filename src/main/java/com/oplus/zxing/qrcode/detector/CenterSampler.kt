/*
 * Wraps a BitMatrix for point sampling and remembers the previous sample, so that a pixel which
 * disagrees with both of its neighbours along the step direction reads as their shared value.
 */
package com.oplus.zxing.qrcode.detector

import com.google.zxing.common.BitMatrix
import kotlin.math.abs

class CenterSampler(
    val width: Int,
    val height: Int,
    private val image: BitMatrix
) {
    private var lastX: Int = 0
    private var lastY: Int = 0
    private var lastResult: Boolean = true

    // 沿上次采样的方向比较前后相邻像素，修正孤立的噪点
    private fun readModuleWithCorrection(x: Int, y: Int): Boolean {
        val original = image.get(x, y)
        // Images under 190 pixels on either side, and pixels within two of the top or left border,
        // are read raw; this keeps the x ± 1 and y ± 1 reads inside the matrix.
        if (width < 190 || height < 190) return original
        if (x < 2 || x > width - 2
            || y < 2 || y > height - 2
        ) return original

        if (x == lastX && y == lastY) return lastResult

        var auType = 0
        var dx = 0
        var dy = 0
        if (x == lastX && abs(y - lastY) == 1) {
            auType = 2; dx = 0; dy = 1
        } else if (y == lastY && abs(x - lastX) == 1) {
            auType = 1; dx = 1; dy = 0
        } else if (abs(x - lastX) == 1 && abs(y - lastY) == 1) {
            auType = 3; dx = 1; dy = 1
        }
        // Only a one-pixel step triggers correction: after (10, 5), a white (11, 5) between a
        // black (10, 5) and a black (12, 5) returns black.
        if (auType == 0) return original
        val nextPixel = image.get(x + dx, y + dy)
        if (original == nextPixel) return original
        val prevPixel = image.get(x - dx, y - dy)
        return if (prevPixel == nextPixel) nextPixel else original
    }

    fun sampleAt(x: Int, y: Int): Boolean {
        val result = readModuleWithCorrection(x, y)
        lastResult = result
        lastX = x
        lastY = y
        return result
    }
}
