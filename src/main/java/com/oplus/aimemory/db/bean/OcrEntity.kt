/*
 * Pairs an integer state with a mutable list of OCR URLs.
 */
package com.oplus.aimemory.db.bean

import androidx.annotation.Keep

@Keep
data class OcrEntity(
    var state: Int,
    var ocrUrls: MutableList<OcrUrl>,
)
