package com.oplus.aimemory.ability.stringvalidate

import com.calvatro.k71

/**
 * errorCode and validity are passed to ErrorMsg when an entry fails isValid.
 */
@k71
data class ValidityData(
    val errorCode: Int,
    val validity: String,
)
