package com.oplus.aimemory.ability.ai.cloudocr

import com.calvatro.DataModel
import com.calvatro.NameAlias

/**
 * Fields with no default (polygon, angel, text, confidence) must be supplied on construction; the
 * others default to null, except imageId, which defaults to 0.
 */
@DataModel
data class Item(
    @NameAlias("image_id")
    val imageId: Int? = 0,
    val polygon: MutableList<Any>,
    val angel: Int,
    @NameAlias("background_color")
    val backgroundColor: MutableList<Int>? = null,
    @NameAlias("text_color")
    val textColor: MutableList<Int>? = null,
    val text: String,
    val confidence: Float,
    @NameAlias("text_candidates")
    val textCandidates: MutableList<String>? = null,
    val charBBox: List<List<Any>>? = null,
    @NameAlias("text_suggest")
    val textSuggest: String? = null,
    @NameAlias("polygon_curve")
    val polygonCurve: MutableList<Any>? = null,
    val words: MutableList<Any>? = null,
    val paragraphNo: Int? = null,
    @NameAlias("paragraph_polygon")
    val paragraphPolygon: MutableList<Any>? = null
)
