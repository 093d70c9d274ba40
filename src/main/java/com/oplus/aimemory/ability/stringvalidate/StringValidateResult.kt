/*
 * Parsed stream reply, where onStream reports a null data as code 1009.
 */
package com.oplus.aimemory.ability.stringvalidate

import androidx.annotation.Keep

@Keep
data class StringValidateResult(
    val code: Int,
    val message: String?,
    val data: com.oplus.aimemory.ability.stringvalidate.StringValidateData?,
)
