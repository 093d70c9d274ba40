/*
 * Builds the request body for the cloud OCR call, which Gson serializes with snake_case keys,
 * while requestID keeps its own name as its key.
 */
package com.oplus.aimemory.ability.ai.cloudocr

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Defaults apply only when an argument is omitted, and passing null leaves that key out, because
 * Gson skips null fields by default.
 */
@Keep
data class OCRRequest(
    val requestID: String,

    @SerializedName("image_url")
    val imageUrl: String,

    @SerializedName("source_language")
    val sourceLanguage: String? = "zh",

    @SerializedName("require_single_text_cords")
    val requireSingleTextCords: Int? = 1,
    
    @SerializedName("require_text_alignment")
    val requireTextAlignment: Int?= 0,

    @SerializedName("text_candidates")
    val textCandidates: Int? = 0,

    @SerializedName("no_rotation")
    val noRotation: Int? = 0
)
