/*
 * Holds the top-level cloud OCR response that Gson parses: a status code, requestID, angle, width,
 * height and the recognized items.
 */
package com.oplus.aimemory.ability.ai.cloudocr

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Only extract_info needs SerializedName, since the other keys match the property names.
 */
@Keep
data class OCRResult(
    val code: Int,

    val requestID: String,

    val angle: Int,

    val width: Int,

    val height: Int,

    val items: MutableList<Item>,

    @SerializedName("extract_info")
    val extractInfo: String? = null
)
