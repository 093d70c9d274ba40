package com.oplus.aimemory.ability.stringvalidate

import com.calvatro.k71

/**
 * Built from validateRequest's arguments; note the property is requestID, not requestId.
 */
@k71
data class StringValidateRequest(
    val requestID: String,
    val isNewCollection: Boolean,
    val title: String,
    val titleDesc: String,
)
