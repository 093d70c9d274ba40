/*
 * Rotates a bitmap by the given degrees through a filtered matrix transform; the result is sized
 * to the rotated bounds.
 */
package com.oplus.scanengine.common.utils

import android.graphics.Bitmap
import android.graphics.Matrix

object BitmapRotateUtil {
    fun rotateBitmap(bitmap: Bitmap, rotation: Float): Bitmap {
        val matrix = Matrix()
        matrix.setRotate(rotation)
        return Bitmap.createBitmap(
            bitmap, 0, 0,
            bitmap.width, bitmap.height, matrix, true
        )
    }
}
