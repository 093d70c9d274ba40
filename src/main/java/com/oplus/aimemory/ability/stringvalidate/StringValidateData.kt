/*
 * Maps each validated field key to its ValidityData, and onStream checks every entry.
 */
package com.oplus.aimemory.ability.stringvalidate

import androidx.annotation.Keep

@Keep
data class StringValidateData(
    val validity: Map<String, com.oplus.aimemory.ability.stringvalidate.ValidityData>,
)
