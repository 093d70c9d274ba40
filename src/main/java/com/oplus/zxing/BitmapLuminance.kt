/*
 * Adapts Android bitmaps to ZXing luminance sources, plain or inverted, and maps a ZXing result to
 * the scan engine's result type by format name.
 */
package com.oplus.zxing

import android.graphics.Bitmap
import com.google.zxing.InvertedLuminanceSource
import com.google.zxing.LuminanceSource
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.oplus.scanengine.common.data.BarcodeFormat
import com.oplus.scanengine.common.data.BarcodeResult

/**
 * Luminance of a bitmap's ARGB pixels.
 */
fun bitmapLuminanceSource(bitmap: Bitmap): LuminanceSource {
    // One ARGB int per pixel, width times height, copied row by row with the stride equal to the
    // width, so the whole bitmap is read.
    val pixels = IntArray(bitmap.width * bitmap.height)
    bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
    return RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
}

/**
 * Luminance of a bitmap with dark and light swapped, for colour-inverted codes.
 */
fun invertedBitmapLuminanceSource(bitmap: Bitmap): LuminanceSource =
    InvertedLuminanceSource(bitmapLuminanceSource(bitmap))

/**
 * A ZXing result as the scan engine's result: its text and format; the caller sets score and rect.
 */
fun toBarcodeResult(result: Result): BarcodeResult =
    BarcodeResult(result.text, BarcodeFormat.valueOf(result.barcodeFormat.name))
