// Stand-in for the scan engine's native decoders (com.oplus.scanengine.decode.AlgorithmDecoder): ZXing decodes, no rectifier.
package com.oplus.scanengine.decode

import android.content.res.AssetManager
import android.graphics.Bitmap
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.LuminanceSource
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Reader
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.oned.Code128Reader
import com.google.zxing.qrcode.QRCodeReader

object AlgorithmDecoder {

    fun initZxingDecoder(assets: AssetManager) {
    }

    fun initCodeRectifier(assets: AssetManager) {
    }

    /**
     * QR code text of the bitmap, or null.
     */
    fun decodeFromJNIZxing(bitmap: Bitmap, isRectified: Boolean): String? =
        decode(QRCodeReader(), bitmapSource(bitmap))

    /**
     * QR code text of an NV21 frame, or null.
     */
    fun decodeFromJNIZxingByte(bytes: ByteArray, width: Int, height: Int, isRectified: Boolean): String? =
        decode(QRCodeReader(), PlanarYUVLuminanceSource(bytes, width, height, 0, 0, width, height, false))

    /**
     * No rectifier here: nothing to straighten, so null.
     */
    fun codeRectifyByBitmap(bitmap: Bitmap, codeFormat: Int): Bitmap? = null

    fun codeRectifyByBytes(codeFormat: Int, bytes: ByteArray, width: Int, height: Int): Bitmap? = null

    /**
     * Code 128 text of the bitmap, or null.
     */
    fun zbarDecodeBitmap(bitmap: Bitmap, type: Int): String? = decode(Code128Reader(), bitmapSource(bitmap))

    /**
     * Code 128 text of ARGB pixels, or null.
     */
    fun zbarDecodePixels(pixels: IntArray, width: Int, height: Int, type: Int): String? =
        decode(Code128Reader(), RGBLuminanceSource(width, height, pixels))

    private fun bitmapSource(bitmap: Bitmap): LuminanceSource {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
    }

    private fun decode(reader: Reader, source: LuminanceSource): String? = try {
        reader.decode(BinaryBitmap(HybridBinarizer(source)), mapOf(DecodeHintType.TRY_HARDER to true)).text
    } catch (e: ReaderException) {
        null
    }
}
