/*
 * Holds one recognized text region from a cloud OCR response and is parsed by Gson as an element
 * of OCRResult.items. SerializedName maps snake_case JSON keys to properties, and unannotated
 * fields such as polygon, angel, charBBox and paragraphNo use their Kotlin names as keys.
 */
package com.oplus.aimemory.ability.ai.cloudocr

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops code shrinking from renaming these properties, which Gson matches by reflection.
 */
@Keep
data class Item(
    @SerializedName("image_id")
    val imageId: Int? = 0,
    val polygon: MutableList<Any>,
    val angel: Int,
    @SerializedName("background_color")
    val backgroundColor: MutableList<Int>? = null,
    @SerializedName("text_color")
    val textColor: MutableList<Int>? = null,
    val text: String,
    val confidence: Float,
    @SerializedName("text_candidates")
    val textCandidates: MutableList<String>? = null,
    val charBBox: List<List<Any>>? = null,
    @SerializedName("text_suggest")
    val textSuggest: String? = null,
    @SerializedName("polygon_curve")
    val polygonCurve: MutableList<Any>? = null,
    val words: MutableList<Any>? = null,
    val paragraphNo: Int? = null,
    @SerializedName("paragraph_polygon")
    val paragraphPolygon: MutableList<Any>? = null
)
