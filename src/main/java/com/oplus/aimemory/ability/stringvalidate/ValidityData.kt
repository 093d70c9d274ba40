/*
 * Per-field result whose errorCode and validity onStream copies into an ErrorMsg for a failed
 * field.
 */
package com.oplus.aimemory.ability.stringvalidate

import androidx.annotation.Keep

@Keep
data class ValidityData(
    val errorCode: Int,
    val validity: String,
)
