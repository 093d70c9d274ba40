// Stand-in for the scan engine's native code detector (com.oplus.scanengine.detect.AlgorithmDetector), finding codes with ZXing.
package com.oplus.scanengine.detect

import android.content.res.AssetManager
import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.multi.GenericMultipleBarcodeReader
import kotlin.math.max
import kotlin.math.min

class AlgorithmDetector {

    /**
     * The native engine loads its model from the assets; this one needs none.
     */
    fun initCodeDetector(assets: AssetManager): Boolean = true

    /**
     * Finds the codes ZXing can read in the bitmap and returns a box around each, grown by half
     * its size on every side (clamped to the bitmap) so the code's edges and quiet zone are inside.
     */
    fun codeDetectByBitmap(bitmap: Bitmap, isRotated: Boolean): Array<BBox> {
        val width = bitmap.width
        val height = bitmap.height
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        val binary = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(width, height, pixels)))
        val reader = MultiFormatReader()
        val hints = mapOf(DecodeHintType.TRY_HARDER to true)
        val results = try {
            GenericMultipleBarcodeReader(reader).decodeMultiple(binary, hints)
        } catch (e: ReaderException) {
            return emptyArray()
        }
        val boxes = ArrayList<BBox>()
        for (result in results) {
            val points = result.resultPoints?.filterNotNull().orEmpty()
            if (points.isEmpty()) continue
            val minX = points.minOf { it.x }
            val maxX = points.maxOf { it.x }
            val minY = points.minOf { it.y }
            val maxY = points.maxOf { it.y }
            val pad = max(maxX - minX, maxY - minY) / 2f + 1f
            val label = when (result.barcodeFormat) {
                BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX, BarcodeFormat.AZTEC -> 1
                else -> 0
            }
            boxes.add(
                BBox(
                    max(0f, minX - pad), max(0f, minY - pad),
                    min(width - 1f, maxX + pad), min(height - 1f, maxY + pad),
                    label, 1.0f, 100f
                )
            )
        }
        return boxes.toTypedArray()
    }
}
