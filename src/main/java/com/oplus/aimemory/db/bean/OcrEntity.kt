package com.oplus.aimemory.db.bean

import com.calvatro.KeepModel

/**
 * Both fields are var, and the URL list can also change in place.
 */
@KeepModel
data class OcrEntity(
    var state: Int,
    var ocrUrls: MutableList<OcrUrl>,
)
