package com.oplus.aimemory.ability.stringvalidate

import com.calvatro.k71

/**
 * A null data makes validation fail with code 1009.
 */
@k71
data class StringValidateResult(
    val code: Int,
    val message: String?,
    val data: com.oplus.aimemory.ability.stringvalidate.StringValidateData?,
)
