/*
 * Turns one detected code region into a BarcodeResult. decode first filters by detector score,
 * blur score and region size, then crops the region from either a Bitmap or a byte frame. Private
 * code types (codeFormat 2 to 5) come back without being decoded. Other regions go to decodeBitmap
 * or decodeBytes, which run a fixed chain of attempts with one MultiFormatReader from
 * createReader: ZXing on a rotated or upright image, ZBar for 1D, and a colour-inverted pass plus
 * the native JNI ZXing decoder for 2D, then the same steps on a rectified image when
 * ScanSettingsHolder.isEnabled. The first non-null result wins; if every attempt fails, decode
 * falls back to a placeholder from defaultResult.
 */
package com.oplus.scanengine.decoder

import android.graphics.Bitmap
import android.graphics.Rect
import com.oplus.scanengine.common.data.BarcodeFormat
import com.oplus.scanengine.common.data.BarcodeResult
import com.oplus.scanengine.common.data.ByteEntity
import com.oplus.scanengine.common.data.ScanResult
import com.oplus.scanengine.common.settings.ScanSettingsHolder
import com.oplus.scanengine.common.utils.BitmapRotateUtil
import com.oplus.scanengine.common.utils.ByteArrayUtil
import com.oplus.scanengine.common.utils.ScanLog
import com.oplus.scanengine.common.utils.recycleBitmap
import com.oplus.scanengine.decode.AlgorithmDecoder
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.PlanarYUVLuminanceSource
import com.oplus.zxing.bitmapLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.oplus.zxing.invertedBitmapLuminanceSource
import com.oplus.zxing.toBarcodeResult
import java.util.EnumMap
import java.util.EnumSet
import kotlin.math.max
import kotlin.math.min

object DecodeManager {
    private const val TAG = "DecodeManager"
    /**
     * Detector scores at or below this value skip decoding entirely and yield defaultResult.
     */
    private const val SCORE_LOW_TH = 0.6
    /**
     * For private codes, a blur score at or below this value, or a region narrower or shorter than
     * the two limits below, yields MAYBE_PRIVATE_FORMAT without cropping.
     */
    private const val SCORE_BLUR_TH = 25.0F
    private const val RECT_WIDTH_LOW_TH = 100
    private const val RECT_HEIGHT_LOW_TH = 100

    private val QR_CODE_FORMATS: Set<BarcodeFormat> = EnumSet.of(BarcodeFormat.QR_CODE)
    private val DATA_MATRIX_FORMATS: Set<BarcodeFormat> = EnumSet.of(BarcodeFormat.DATA_MATRIX)
    private val AZTEC_FORMATS: Set<BarcodeFormat> = EnumSet.of(BarcodeFormat.AZTEC)
    private val PDF417_FORMATS: Set<BarcodeFormat> = EnumSet.of(BarcodeFormat.PDF_417)
    private var PROD_FORMATS: Set<BarcodeFormat> = EnumSet.of(
        BarcodeFormat.UPC_A,
        BarcodeFormat.UPC_E,
        BarcodeFormat.EAN_13,
        BarcodeFormat.EAN_8,
        BarcodeFormat.RSS_14,
        BarcodeFormat.RSS_EXPANDED
    )
    private var ONE_D_FORMATS: Set<BarcodeFormat> = EnumSet.of(
        BarcodeFormat.CODE_39,
        BarcodeFormat.CODE_93,
        BarcodeFormat.CODE_128,
        BarcodeFormat.ITF,
        BarcodeFormat.CODABAR
    )
    /**
     * EnumSet.copyOf makes a separate set, so the addAll in init widens only this set into the
     * union of product and 1D formats and leaves PROD_FORMATS as it is.
     */
    private var ONE_DPROD_FORMATS: MutableSet<BarcodeFormat> =
        EnumSet.copyOf(PROD_FORMATS)

    /**
     * Maps mode names to format sets; it is filled in init, which runs after all the property
     * initializers above it.
     */
    private var MODE_FORMATS: MutableMap<String, Set<BarcodeFormat>> = HashMap()

    init {
        ONE_DPROD_FORMATS.addAll(ONE_D_FORMATS)
        MODE_FORMATS["ONE_D_MODE"] = ONE_DPROD_FORMATS
        MODE_FORMATS["PRODUCT_MODE"] = PROD_FORMATS
        MODE_FORMATS["QR_CODE_MODE"] = QR_CODE_FORMATS
        MODE_FORMATS["DATA_MATRIX_MODE"] = DATA_MATRIX_FORMATS
        MODE_FORMATS["AZTEC_MODE"] = AZTEC_FORMATS
        MODE_FORMATS["PDF417_MODE"] = PDF417_FORMATS
    }

    /**
     * Format groups by codeFormat: 0 gives product plus 1D, 1 gives QR, Data Matrix and Aztec, and
     * any other value gives all five groups. PDF417 is never added.
     */
    private fun createReader(codeFormat: Int): MultiFormatReader {
        val decodeFormats = EnumSet.noneOf(
            BarcodeFormat::class.java
        )
        when (codeFormat) {
            0 -> {
                decodeFormats.addAll(PROD_FORMATS)
                decodeFormats.addAll(ONE_D_FORMATS)
            }

            1 -> {
                decodeFormats.addAll(QR_CODE_FORMATS)
                decodeFormats.addAll(DATA_MATRIX_FORMATS)
                decodeFormats.addAll(AZTEC_FORMATS)
            }

            else -> {
                decodeFormats.addAll(PROD_FORMATS)
                decodeFormats.addAll(ONE_D_FORMATS)
                decodeFormats.addAll(QR_CODE_FORMATS)
                decodeFormats.addAll(DATA_MATRIX_FORMATS)
                decodeFormats.addAll(AZTEC_FORMATS)
            }
        }
        val hints: MutableMap<DecodeHintType, Any> =
            EnumMap(DecodeHintType::class.java)
        // The app's BarcodeFormat is converted to ZXing's enum by name, so each selected constant
        // needs a ZXing constant with the same name, or valueOf throws IllegalArgumentException.
        hints[DecodeHintType.POSSIBLE_FORMATS] = decodeFormats.map { com.google.zxing.BarcodeFormat.valueOf(it.name) }
        val multiFormatReader = MultiFormatReader()
        multiFormatReader.setHints(hints)
        return multiFormatReader
    }

    /**
     * Build a BinaryBitmap by an ByteArray with processed rotation.
     */
    private fun buildBinaryBitmap(data: ByteArray, width: Int, height: Int, rect: Rect,
        isNeedRotate: Boolean): BinaryBitmap {
        // When rotating, the NV21 buffer is rotated first and the rect is used as-is. Otherwise
        // the unrotated buffer is read as height columns by width rows, and the rect is mapped
        // into that view. For example, width 640 and height 480 with rect (100,50,300,250) gives a
        // crop at left 50, top 640-300=340, size 200×200.
        val source: PlanarYUVLuminanceSource = if (isNeedRotate) {
            val rotatedData: ByteArray = ByteArrayUtil.rotateNV21(data, width, height)
            PlanarYUVLuminanceSource(rotatedData, width, height, rect.left, rect.top, rect.width(),
                rect.height(), false
            )
        } else { // Rotate the input region of source to the upright loc
            PlanarYUVLuminanceSource(data, height, width, rect.top, width - rect.right,
                rect.height(), rect.width(), false
            )
        }
        val hybridBinarizer = HybridBinarizer(source)
        return BinaryBitmap(hybridBinarizer)
    }

    /**
     * Placeholder with empty text that tells the caller which family the detector saw: 0 maps to
     * MAYBE_ONE, 1 to MAYBE_TWO, 2 to 5 to MAYBE_PRIVATE, and anything else to ERROR_FORMAT.
     */
    private fun defaultResult(codeFormat: Int, score: Float, rect: Rect): BarcodeResult {
        return when (codeFormat) {
            0 -> {
                BarcodeResult("", BarcodeFormat.MAYBE_ONE_FORMAT, score, rect)
            }

            1 -> {
                BarcodeResult("", BarcodeFormat.MAYBE_TWO_FORMAT, score, rect)
            }

            2, 3, 4, 5 -> {
                BarcodeResult("", BarcodeFormat.MAYBE_PRIVATE_FORMAT, score, rect)
            }

            else -> {
                BarcodeResult("", BarcodeFormat.ERROR_FORMAT, score, rect)
            }
        }
    }

    /**
     * Only the rectified bitmap is recycled here; the original is not touched, so decode can still
     * attach it to the returned result.
     */
    private fun recycleBitmaps(original: Bitmap?, rectified: Bitmap?) {
        if (rectified != null) {
            recycleBitmap(rectified)
        }
    }

    /**
     * Returns ERROR_FORMAT for an unusable bitmap and null when every attempt fails, so decode can
     * tell a hard failure from "nothing found" and move on to the byte path. The single reader is
     * reused by every ZXing attempt below.
     */
    private fun decodeBitmap(bitmap: Bitmap?, codeFormat: Int, score: Float,
        rect: Rect): BarcodeResult? {
        if (bitmap == null || bitmap.isRecycled) {
            ScanLog.error(TAG, "bitmap error")
            return BarcodeResult(BarcodeFormat.ERROR_FORMAT)
        }
        ScanLog.debug(TAG, "decodeByteArray, width:${bitmap.width}, height:${bitmap.height}")
        val reader = createReader(codeFormat)
        var result: BarcodeResult?
        // try to decode the rotated image
        result = decodeRotated(bitmap, reader, bitmap.width, codeFormat, score, rect)
        if (result != null) return result

        // try to decode base image
        result = decodeWithFallbacks(bitmap, reader, codeFormat, score, rect)
        if (result != null) return result

        // zxing-native decode
        if (codeFormat == 1) {
            ScanLog.debug(TAG, "decodeFromJNIZxing bitmap")
            val qrcode = AlgorithmDecoder.decodeFromJNIZxing(bitmap, false)
            if (qrcode != null) {
                return BarcodeResult(
                    bitmap, null, qrcode, BarcodeFormat.QR_CODE, score, rect)
            }
        }
        var rectifiedBitmap: Bitmap?
        // try to rectify bitmap
        rectifiedBitmap = if (ScanSettingsHolder.isEnabled) {
            AlgorithmDecoder.codeRectifyByBitmap(bitmap, codeFormat)
        } else {
            null
        }
        // try to decode rectified bitmap
        if (rectifiedBitmap != null) {
            ScanLog.debug(TAG, "rectifiedBitmap, width:${rectifiedBitmap.width}, height:${rectifiedBitmap.height}")
            result = decodeRotated(rectifiedBitmap, reader, rectifiedBitmap.width, codeFormat, score, rect)
            if (result != null) {
                recycleBitmaps(bitmap, rectifiedBitmap)
                return result
            }
            result = decodeWithFallbacks(rectifiedBitmap, reader, codeFormat, score, rect)
            if (result != null) {
                recycleBitmaps(bitmap, rectifiedBitmap)
                return result
            }
        }
        if (codeFormat == 1) {
            ScanLog.debug(TAG, "decodeFromJNIZxing rectifiedBitmap")
            // The second argument is true only for the rectified image; the earlier call on the
            // base bitmap passes false.
            val qrcode = rectifiedBitmap?.let {
                AlgorithmDecoder.decodeFromJNIZxing(it, true)
            }
            if (qrcode != null) {
                // The result carries the original bitmap rather than the rectified one, and the
                // rectified bitmap is recycled right after.
                result = BarcodeResult(
                    bitmap, null, qrcode, BarcodeFormat.QR_CODE, score, rect)
                recycleBitmaps(bitmap, rectifiedBitmap)
                return result
            }
        }
        recycleBitmaps(bitmap, rectifiedBitmap)
        return null
    }

    /**
     * decodeWithState keeps the reader's hints, so the format set from createReader applies to
     * every call. Any exception, including NotFoundException when no code is found, is logged and
     * turned into null so the caller can try the next fallback.
     */
    private fun decodeBinaryBitmap(reader: MultiFormatReader, binaryBitmap: BinaryBitmap, score: Float,
        rect: Rect): BarcodeResult? {
        try {
            val result = reader.decodeWithState(binaryBitmap)
            ScanLog.warn(TAG, "decodeBinaryBitmap result = $result")
            val barcodeResult = toBarcodeResult(result)
            // The decoded result takes the detector score and the region rect rather than values
            // from ZXing.
            barcodeResult.score = score
            barcodeResult.updateRect(rect)
            return barcodeResult
        } catch (e: Exception) {
            ScanLog.warn(TAG, "decodeBinaryBitmap error, ${e.message}")
            return null
        }
    }

    /**
     * Order of attempts: ZXing on the luminance source, then ZBar (only for codeFormat 0), then
     * ZXing on inverted luminance for codeFormat 1, which handles light-on-dark QR codes. An early
     * ZXing success returns at once.
     */
    private fun decodeWithFallbacks(
        bitmap: Bitmap,
        reader: MultiFormatReader,
        codeFormat: Int,
        score: Float,
        rect: Rect
    ): BarcodeResult? {
        // try to decode base image
        var result = decodeBinaryBitmap(
            reader, BinaryBitmap(
                HybridBinarizer(
                    bitmapLuminanceSource(bitmap)
                )
            ), score, rect
        )
        if (result == null) {
            result = decodeZBarBitmap(bitmap, codeFormat, score, rect)
        } else {
            return result
        }
        // try to decode base image for color inversion QR Code
        if (result == null && codeFormat == 1) {
            ScanLog.debug(TAG, "decodeBitmap with BitmapLuminanceSourceColorInversion")
            result = decodeBinaryBitmap(
                reader, BinaryBitmap(
                    HybridBinarizer(invertedBitmapLuminanceSource(bitmap))
                ), score, rect)
        }
        return result
    }

    private fun decodeRotated(bitmap: Bitmap, reader: MultiFormatReader, width: Int, codeFormat: Int,
        score: Float, rect: Rect): BarcodeResult? {
        // Only 1D codes with score above 0.75 in a bitmap at least as tall as it is wide are
        // rotated by 90 degrees, which turns vertically laid-out bars horizontal. For example, a
        // 200×400 crop becomes 400×200. In every other case the method returns null without
        // trying.
        if (codeFormat == 0 && score > 0.75F && bitmap.height >= bitmap.width) {
            ScanLog.debug(TAG, "try decodeRotationBitmap")
            val rotatedBitmap: Bitmap = BitmapRotateUtil.rotateBitmap(bitmap, 90F)
            val result = decodeWithFallbacks(rotatedBitmap, reader, codeFormat, score, rect)
            if (result != null) {
                recycleBitmap(rotatedBitmap)
                return result
            }
        }
        return null
    }

    /**
     * A ZBar hit is always labelled CODE_128 and takes the caller's score and rect.
     */
    private fun decodeZBarBitmap(bitmap: Bitmap, codeFormat: Int, score: Float,
        rect: Rect): BarcodeResult? {

        // ZBar is only used to decode Code 128 here
        if (codeFormat == 0) {
            val zbarResult = AlgorithmDecoder.zbarDecodeBitmap(bitmap, 2)
            if (zbarResult != null) {
                ScanLog.debug(TAG, "zBarDecode Bitmap result = $zbarResult")
                return BarcodeResult(zbarResult, BarcodeFormat.CODE_128, score, rect)
            }
        }
        return null
    }

    /**
     * The same as decodeZBarBitmap but for a binarized image. getPixels turns the black matrix
     * into ARGB pixels first, and blackMatrix may throw NotFoundException.
     */
    @Throws(NotFoundException::class)
    private fun decodeZBarBinary(image: BinaryBitmap, codeFormat: Int, score: Float,
        rect: Rect): BarcodeResult? {
        if (codeFormat != 0) return null
        val zbarResult = AlgorithmDecoder.zbarDecodePixels(
            getPixels(image),
            image.width, image.height, 2)
        if (zbarResult != null) {
            ScanLog.debug(TAG, "zBarDecode BinaryBitmap result = $zbarResult")
            return BarcodeResult(zbarResult, BarcodeFormat.CODE_128, score, rect)
        }
        return null
    }

    /**
     *  decode ScanResult and return BarcodeResult
     */
    @Throws(NotFoundException::class, CloneNotSupportedException::class)
    fun decode(data: ScanResult): BarcodeResult {
        val codeFormat: Int = data.codeFormat
        val score: Float = data.score
        val blurScore: Float = data.blurScore
        // Width and height come from whichever source is present; if both are set, the byte
        // frame's size wins because it is read second.
        var rect: Rect = data.rect
        var imgBitmap: Bitmap? = data.bitmap
        val imgByte: ByteEntity? = data.byteEntity
        var width = 0
        var height = 0
        imgBitmap?.let {
            width = it.width
            height = it.height
        }
        imgByte?.let {
            width = it.width
            height = it.height
        }
        ScanLog.debug(TAG, "codeFormat = $codeFormat")
        if (score <= SCORE_LOW_TH) {
            ScanLog.debug(TAG, "score is too low, return defaultQBarScanResult")
            return defaultResult(codeFormat, score, rect)
        }
        // The score check here is always true after the early return above, so this branch depends
        // only on blur, region size and a private codeFormat.
        if (score > SCORE_LOW_TH
            && (blurScore <= SCORE_BLUR_TH || rect.width() < RECT_WIDTH_LOW_TH
                || rect.height() < RECT_HEIGHT_LOW_TH)
            && (codeFormat == 2 || codeFormat == 3 || codeFormat == 4 || codeFormat == 5)
        ) {
            return BarcodeResult("", BarcodeFormat.MAYBE_PRIVATE_FORMAT, score, rect)
        }
        // private codes are decoded from an enlarged rect
        if (codeFormat == 2 || codeFormat == 3 || codeFormat == 4 || codeFormat == 5) {
            // The rect grows by a quarter of its size on each side, clamped to the frame. For
            // example, rect (100,100,300,260) in a 640×480 frame gives (50,60,350,300); a rect at
            // (10,10,90,90) clamps its left and top to 0.
            val left = max(rect.left - rect.width() / 4, 0)
            val right = min(rect.right + rect.width() / 4, width)
            val top = max(rect.top - rect.height() / 4, 0)
            val bottom = min(rect.bottom + rect.height() / 4, height)
            rect = Rect(left, top, right, bottom)
        }
        var imgByteCrop: ByteEntity? = null
        var minaBitmap: Bitmap? = null
        imgBitmap?.let {
            // The crop uses the possibly enlarged rect, so for private codes the cropped image
            // includes the margin.
            minaBitmap = Bitmap.createBitmap(it, rect.left, rect.top, rect.width(), rect.height())
        }
        imgByte?.let {
            imgByteCrop = ByteArrayUtil.cropFrame(it, rect)
        }

        // Private codes are returned with the placeholder text "SCAN_DEFAULT" and the cropped
        // image or bytes, without any decoding attempt.
        when (codeFormat) {
            2 -> {
                return BarcodeResult(minaBitmap, imgByteCrop, "SCAN_DEFAULT",
                    BarcodeFormat.PRIVATE_CODE_WX, score, rect)
            }

            3 -> {
                return BarcodeResult(minaBitmap, imgByteCrop, "SCAN_DEFAULT",
                    BarcodeFormat.PRIVATE_CODE_DY, score, rect)
            }

            4 -> {
                return BarcodeResult(minaBitmap, imgByteCrop, "SCAN_DEFAULT",
                    BarcodeFormat.PRIVATE_CODE_ALIPAY, score, rect)
            }

            5 -> {
                return BarcodeResult(minaBitmap, imgByteCrop, "SCAN_DEFAULT",
                    BarcodeFormat.PRIVATE_CODE_TB, score, rect)
            }
        }

        var result: BarcodeResult?
        if (minaBitmap != null) {
            // A null from decodeBitmap means nothing was found. An ERROR_FORMAT result for a
            // recycled bitmap is non-null and is returned as is.
            result = decodeBitmap(minaBitmap, codeFormat, score, rect)
            if (result != null) {
                result.bitmap = minaBitmap
                return result
            }
        }
        imgByteCrop?.let { byteEntity ->
            result = decodeBytes(data, byteEntity)
            if (result != null) {
                result!!.updateRect(rect)
                return result as BarcodeResult
            }
        }
        return defaultResult(codeFormat, score, rect)
    }

    /**
     * decode raw ByteArray
     */
    @Throws(NotFoundException::class, CloneNotSupportedException::class)
    fun decodeBytes(data: ScanResult, byteEntity: ByteEntity): BarcodeResult? {
        val codeFormat: Int = data.codeFormat
        val score: Float = data.score
        val dataRaw: ByteArray = byteEntity.bytes
        val width: Int = byteEntity.width
        val height: Int = byteEntity.height
        val rect = Rect(0, 0, width, height)
        val reader = createReader(codeFormat)
        var result: BarcodeResult?
        var rectifiedBitmap: Bitmap? = null
        ScanLog.debug(TAG, "decodeByteArray, width:$width, height:$height")
        // Unlike decodeRotated, this rotated attempt needs the frame to be at least as wide as it
        // is tall, because the byte buffer is oriented differently from the upright bitmap path.
        if (codeFormat == 0 && score > 0.75F && width >= height) {
            ScanLog.debug(TAG, "try rotationBinaryBitmap")
            val binaryBitmap = buildBinaryBitmap(dataRaw, width, height, rect, true)
            result = decodeBinaryBitmap(reader, binaryBitmap, score, rect)
            if (result == null) {
                result = decodeZBarBinary(binaryBitmap, codeFormat, score, rect)
            }
        } else {
            result = null
        }
        if (result == null) {
            ScanLog.debug(TAG, "try BinaryBitmap")
            // The non-rotating branch of buildBinaryBitmap reads the full buffer transposed. With
            // rect (0,0,w,h) the crop is the whole frame, sized h by w.
            val binaryBitmap = buildBinaryBitmap(dataRaw, width, height, rect, false)
            result = decodeBinaryBitmap(reader, binaryBitmap, score, rect)
            if (result == null) {
                result = decodeZBarBinary(binaryBitmap, codeFormat, score, rect)
            }
            if (result == null && codeFormat == 1) {
                ScanLog.debug(TAG, "try colorInversion")
                // copyOf keeps dataRaw unchanged for the native decoder and rectification steps
                // that follow.
                val invertData = ByteArrayUtil.invertColors(dataRaw.copyOf(), height, width)
                val invertBinaryBitmap = buildBinaryBitmap(invertData, width, height, rect, false)
                result = decodeBinaryBitmap(reader, invertBinaryBitmap, score, rect)
            }
        }
        // Try to decodeFromJNIZxingByte
        if (result == null && codeFormat == 1) {
            ScanLog.debug(TAG, "try decodeFromJNIZxingByte")
            val qrcode = AlgorithmDecoder.decodeFromJNIZxingByte(dataRaw, width, height, false)
            if (qrcode != null) {
                ScanLog.warn(TAG, "decodeFromJNIZxingByte result = $qrcode")
                result = BarcodeResult(null, null, qrcode, BarcodeFormat.QR_CODE, score, rect)
            }
        }
        // Try to rectify bitmap
        if (result == null && ScanSettingsHolder.isEnabled) {
            // Rectification from bytes produces a bitmap, so the rest of this method reuses the
            // bitmap-based helpers on it.
            rectifiedBitmap = AlgorithmDecoder.codeRectifyByBytes(1, dataRaw, height, width)
            if (rectifiedBitmap != null) {
                ScanLog.debug(TAG, "rectifiedBitmap, width:$width, height:$height")
            }
        }
        if (result == null && rectifiedBitmap != null) {
            ScanLog.debug(TAG, "try rectifiedBitmap")
            // The rect passed here is the crop-space rect (0,0,w,h), like every other attempt in
            // this method.
            result = decodeRotated(rectifiedBitmap, reader, width, codeFormat, score, rect)
            if (result == null) {
                result = decodeWithFallbacks(rectifiedBitmap, reader, codeFormat, score, rect)
            }
        }
        // Try to decodeFromJNIZxing rectifiedBitmap
        if (result == null && codeFormat == 1 && rectifiedBitmap != null) {
            ScanLog.debug(TAG, "try decodeFromJNIZxing ")
            val qrcode = AlgorithmDecoder.decodeFromJNIZxing(rectifiedBitmap, true)
            if (qrcode != null) {
                ScanLog.warn(TAG, "decodeFromJNIZxing result = $qrcode")
                result = BarcodeResult(null, null, qrcode, BarcodeFormat.QR_CODE, score, rect)
            }
        }
        // entity is set only on success, so callers always find the byte crop on a decoded result.
        result?.run {
            entity = byteEntity
        }
        rectifiedBitmap?.run {
            recycleBitmap(this)
        }
        return result
    }

    /**
     * Converts the binarized matrix into ARGB pixels in row-major order: set bits become opaque
     * black (0xFF000000) and clear bits opaque white (0xFFFFFFFF). For example, a 3×2 matrix
     * yields 6 ints, and index y*3+x holds pixel (x,y).
     */
    @Throws(NotFoundException::class)
    fun getPixels(image: BinaryBitmap): IntArray {
        val qrcodeBinary = image.blackMatrix
        val width = qrcodeBinary.width
        val height = qrcodeBinary.height
        ScanLog.debug(TAG, "getPixels->   $width  $height")
        val mPixels = IntArray(width * height)
        for (y in 0 until height) {
            val offset = y * width
            for (x in 0 until width) {
                mPixels[offset + x] = if (qrcodeBinary.get(x, y)) -0x1000000 else -0x1
            }
        }
        return mPixels
    }
}
