package com.oplus.aimemory.ability.ai.cloudocr

import com.calvatro.DataModel
import com.calvatro.NameAlias

/**
 * Only requestID and imageUrl are required; the rest default to "zh", 1 or 0, but may still be
 * passed as null.
 */
@DataModel
data class OCRRequest(
    val requestID: String,

    @NameAlias("image_url")
    val imageUrl: String,

    @NameAlias("source_language")
    val sourceLanguage: String? = "zh",

    @NameAlias("require_single_text_cords")
    val requireSingleTextCords: Int? = 1,
    
    @NameAlias("require_text_alignment")
    val requireTextAlignment: Int?= 0,

    @NameAlias("text_candidates")
    val textCandidates: Int? = 0,

    @NameAlias("no_rotation")
    val noRotation: Int? = 0
)
