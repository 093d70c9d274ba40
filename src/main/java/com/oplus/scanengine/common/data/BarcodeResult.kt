/*
 * Holds one decoded barcode: trimmed display text, format, bounding rectangle, score, and
 * optionally the source bitmap or raw bytes. Each constructor fills a different subset of fields.
 * The lateinit fields are not set by every constructor, and toString reads all three, so an unset
 * field throws there.
 */
package com.oplus.scanengine.common.data

import android.graphics.Bitmap
import android.graphics.Rect

open class BarcodeResult {
    var bitmap: Bitmap? = null
    var entity: ByteEntity? = null
    lateinit var mShowResult: String
    lateinit var mScanType: BarcodeFormat
    lateinit var mRect: Rect
    var score: Float = 0.0f
    private var flags: Pair<Int, Boolean> = Pair(0, false)

    /**
     * Leaves every lateinit field unset; assign mShowResult, mScanType and mRect before calling
     * toString.
     */
    constructor() {}

    /**
     * Error result: fills all three lateinit fields, with empty text and a zero-sized rect.
     */
    constructor(error: BarcodeFormat) {
        mShowResult = ""
        mScanType = error
        mRect = Rect(0, 0, 0, 0)
    }

    /**
     * Leaves mRect unset; call updateRect before toString.
     */
    constructor(text: String, barcodeFormat: BarcodeFormat) {
        this.mShowResult = textTrim(text)
        this.mScanType = barcodeFormat
    }

    constructor(
        text: String,
        barcodeFormat: BarcodeFormat,
        score: Float,
        rect: Rect
    ) {
        this.mShowResult = textTrim(text)
        this.mScanType = barcodeFormat
        this.score = score
        this.mRect = rect
    }

    constructor(
        bitmap: Bitmap?,
        entity: ByteEntity?,
        text: String,
        barcodeFormat: BarcodeFormat,
        score: Float,
        rect: Rect
    ) {
        this.bitmap = bitmap
        this.entity = entity
        this.mShowResult = textTrim(text)
        this.mScanType = barcodeFormat
        this.score = score
        this.mRect = rect
    }

    fun updateRect(rect: Rect) {
        this.mRect = rect
    }

    override fun toString(): String {
        return "showResult:$mShowResult, scanType:$mScanType, rect:${mRect.toShortString()}"
    }

    /**
     * text去除缩进与回车
     *
     * @param text origin text
     */
    private fun textTrim(text: String): String {
        return text.trim()
    }
}
