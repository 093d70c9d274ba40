/*
 * Round-trips a QR code: ZXing encodes a link into a 400×400 bitmap, BarCodeUtil.scanBarcodes
 * decodes it on a separate thread, and the result must be exactly that one link.
 */
package com.oplus.aimemory.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import androidx.test.core.app.ApplicationProvider
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BarCodeUtilTest {

    private fun drawQrCode(text: String, size: Int): Bitmap {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
        // Fills row by row: pixel i sits at x = i % size, y = i / size, so with size 400 index 401
        // is (1, 1); set modules are black, the rest white.
        val pixels = IntArray(size * size) { i ->
            if (matrix.get(i % size, i / size)) Color.BLACK else Color.WHITE
        }
        return Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).apply {
            setPixels(pixels, 0, size, 0, 0, size, size)
        }
    }

    @Test
    fun scanBarcodes_decodesTheLinkOfADrawnQrCode() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val bitmap = drawQrCode("https://www.example.com/memory", 400)
        var links: List<String> = emptyList()
        // The scan engine works inline off the main thread (OcrUrlHelper calls it from a worker).
        val worker = Thread { links = BarCodeUtil.scanBarcodes(context, bitmap) }
        worker.start()
        // join makes the worker's write to links visible before the assertion reads it.
        worker.join()

        assertEquals(listOf("https://www.example.com/memory"), links)
    }
}
