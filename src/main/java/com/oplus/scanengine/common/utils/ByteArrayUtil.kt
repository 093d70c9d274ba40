/*
 * Crops, rotates and inverts raw camera frames held as NV21-style byte arrays: a full luma plane
 * followed by interleaved chroma pairs. cropFrame remaps and even-aligns the requested rectangle
 * through alignRect, then cropNV21 picks a copy routine from the bytes-per-pixel ratio. Failures
 * are logged through ScanLog and returned as null rather than thrown.
 */
package com.oplus.scanengine.common.utils

import android.graphics.Rect
import com.oplus.scanengine.common.data.ByteEntity

object ByteArrayUtil {

    /**
     * Swaps axes: the new left is the top rounded down to even, the new top is the gap from the
     * right edge to width, also rounded down, and the far edges are rounded up to even. Example:
     * Rect(10,21,50,61) with width 100 gives Rect(20,50,60,90).
     */
    private fun alignRect(rect: Rect, width: Int, height: Int): Rect {
        val top = rect.top - rect.top % 2
        val right = width - rect.right
        val alignedRight = right - right % 2
        val bottom = top + rect.height()
        val rectWidth = rect.width()
        return Rect(
            top,
            alignedRight,
            bottom + bottom % 2,
            rectWidth + alignedRight + (rectWidth + alignedRight) % 2
        )
    }

    /**
     * 颜色反转
     */
    fun invertColors(
        bytes: ByteArray,
        width: Int,
        height: Int
    ): ByteArray {
        ScanLog.debug(
            "ByteArrayUtil",
            "colorInversion :${bytes.size}  $width  $height  "
        )
        // Only the first width*height bytes, the luma plane, are flipped, in place, so the
        // returned array is the caller's own. The subtraction wraps modulo 256: unsigned 200
        // (signed -56) gives 311, stored as 55.
        for (y in 0 until height) {
            for (x in 0 until width) {
                val index = y * width + x
                bytes[index] = (255 - bytes[index]).toByte()
            }
        }
        return bytes
    }

    /**
     * 裁减图片
     * @param entity 原图
     * @param cropRect 裁剪区域
     */
    fun cropFrame(
        entity: ByteEntity,
        cropRect: Rect,
    ): ByteEntity? {
        ScanLog.debug("ByteArrayUtil", "start cropNV21 " + entity.bytes.size)
        val crop = alignRect(cropRect, entity.width, entity.height)
        val cropBytes = cropNV21(entity.bytes, entity.height, entity.width, crop)
        if (cropBytes == null) {
            ScanLog.error("ByteArrayUtil", "cropNV21 error!!")
            return null
        }

        return ByteEntity(cropBytes, crop.height(), crop.width())
    }

    /**
     * bytes: 原图数据
     * width 原图宽
     * height 原图高
     * rect 裁剪区域
     */
    fun cropNV21(
        bytes: ByteArray,
        width: Int,
        height: Int,
        rect: Rect
    ): ByteArray? {
        // Bytes per pixel picks the layout: 640x480 with 460800 bytes gives 1.5, the three-halves
        // copy, and 614400 bytes gives 2.0, the full-height chroma copy. Below 1, from 2.5 up, or
        // with a zero dimension (infinite or NaN ratio), the result is null.
        val scale = (bytes.size * (1.0f)) / width / height
        ScanLog.debug("ByteArrayUtil", "cropNV21 -> scale:  $scale ")

        return if (scale < 1) {
            null
        } else if (scale < (1.5f + 0.25f)) {
            ScanLog.debug("ByteArrayUtil", "ues cropNV21By3_2")
            cropNV21By3_2(bytes, width, height, rect)
        } else if (scale < (2.0f + 0.5f)) {
            ScanLog.debug("ByteArrayUtil", "ues cropNV21By4_2")
            cropNV21By4_2(bytes, width, height, rect)
        } else {
            null
        }
    }

    /**
     * bytes: 原图数据
     * w 原图宽
     * h 原图高
     * rect 裁剪区域
     */
    fun cropNV21By3_2(
        bytes: ByteArray,
        w: Int,
        h: Int,
        rect: Rect
    ): ByteArray? {
        val crop_w = rect.width()
        val crop_h = rect.height()
        val crop_x = rect.left
        val crop_y = rect.top

        ScanLog.debug("ByteArrayUtil", "orig :" + bytes.size + "  " + w + "  " + h + "  ")
        ScanLog.debug(
            "ByteArrayUtil",
            "cropNV21 :$crop_w  $crop_h  $crop_x  $crop_y"
        )


        if (crop_w + crop_x > w || crop_h + crop_y > h) {
            ScanLog.error("ByteArrayUtil", "size error!!")
            return null
        }

        // A crop covering the whole frame hands back the input array itself, not a copy.
        if (w == crop_w && h == crop_h && crop_x == 0 && crop_y == 0) {
            ScanLog.debug("ByteArrayUtil", "return origin bytes")
            return bytes
        }
        // Luma takes crop_w*crop_h bytes and chroma half that, one interleaved pair per 2x2 pixel
        // block.
        val cropBytes = ByteArray(crop_w * crop_h * 3 / 2)
        ScanLog.debug("ByteArrayUtil", "cropBytes bytes :" + cropBytes.size)
        val ori_size = w * h //原始尺寸

        //cop y
        for (y in 0 until crop_h) {
            for (x in 0 until crop_w) {
                cropBytes[y * crop_w + x] = bytes[(y + crop_y) * w + crop_x + x]
            }
        }

        //crop uv
        for (y in 0 until crop_h / 2) {
            for (x in 0 until crop_w) {
                cropBytes[y * crop_w + crop_w * crop_h + x] =
                    bytes[ori_size + (crop_y / 2 + y) * w + crop_x + x]
            }
        }
        return cropBytes
    }

    /**
     * bytes: 原图数据
     * w 原图宽
     * h 原图高
     * rect 裁剪区域
     */
    fun cropNV21By4_2(
        bytes: ByteArray,
        w: Int,
        h: Int,
        rect: Rect
    ): ByteArray? {
        val crop_w = rect.width()
        val crop_h = rect.height()
        val crop_x = rect.left
        val crop_y = rect.top

        ScanLog.debug("ByteArrayUtil", "orig :" + bytes.size + "  " + w + "  " + h + "  ")
        ScanLog.debug(
            "ByteArrayUtil",
            "cropNV21 :$crop_w  $crop_h  $crop_x  $crop_y"
        )
        if (crop_w + crop_x > w || crop_h + crop_y > h) {
            ScanLog.error("ByteArrayUtil", "size error!!")
            return null
        }
        if (w == crop_w && h == crop_h && crop_x == 0 && crop_y == 0) {
            ScanLog.debug("ByteArrayUtil", "return origin bytes")
            return bytes
        }
        val cropBytes = ByteArray(crop_w * crop_h * 2)
        ScanLog.debug("ByteArrayUtil", "cropBytes bytes :" + cropBytes.size)
        val ori_size = w * h //原始尺寸

        //cop y
        for (y in 0 until crop_h) {
            for (x in 0 until crop_w) {
                cropBytes[y * crop_w + x] = bytes[(y + crop_y) * w + crop_x + x]
            }
        }

        // Here chroma rows line up one-to-one with luma rows, so reading starts at row crop_y
        // instead of crop_y/2.
        for (y in 0 until crop_h) {
            for (x in 0 until crop_w) {
                cropBytes[y * crop_w + crop_w * crop_h + x] =
                    bytes[ori_size + (y + crop_y) * w + crop_x + x]
            }
        }
        return cropBytes
    }

    /**
     * 顺时针旋转 90
     * bytes 原数据
     * h1 原图高
     * w1 原图宽
     */
    fun rotateNV21(
        bytes: ByteArray,
        h1: Int,
        w1: Int
    ): ByteArray {
        // Odd sizes are rounded up to even, so 5x3 is treated as 6x4, and the source must then
        // hold at least 36 bytes.
        val h = h1 + h1 % 2
        val w = w1 + w1 % 2
        val ySize = h * w
        val yuv = ByteArray(ySize * 3 / 2)
        //         Rotate the Y luma
        for (y in 0 until h) {
            for (x in 0 until w) {
                // Output rows are h wide: source pixel (x, y) lands in row x, column h-1-y, so
                // with h=4 the top-left pixel goes to index 3.
                yuv[x * h + h - y - 1] = bytes[y * w + x]
            }
        }

        //         Rotate the U and V color components
        val halfH = h / 2
        for (y in 0 until halfH) {
            for (x in 0 until w step 2) {
                // x steps over whole pairs, so x*h/2 starts output chroma row x/2; source chroma
                // row y becomes pair column halfH-1-y, and each pair keeps its byte order.
                val dst = x * h / 2 + ySize + (halfH - y - 1) * 2
                val src = y * w + ySize + x
                yuv[dst] = bytes[src]
                yuv[dst + 1] = bytes[src + 1]
            }
        }
        return yuv
    }
}
