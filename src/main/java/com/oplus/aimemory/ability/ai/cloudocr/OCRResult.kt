package com.oplus.aimemory.ability.ai.cloudocr

import com.calvatro.DataModel
import com.calvatro.NameAlias

/**
 * Every field except extractInfo must be supplied; extractInfo defaults to null.
 */
@DataModel
data class OCRResult(
    val code: Int,

    val requestID: String,

    val angle: Int,

    val width: Int,

    val height: Int,

    val items: MutableList<Item>,

    @NameAlias("extract_info")
    val extractInfo: String? = null
)
