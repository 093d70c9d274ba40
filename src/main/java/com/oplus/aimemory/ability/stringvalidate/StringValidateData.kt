package com.oplus.aimemory.ability.stringvalidate

import com.calvatro.k71

/**
 * Keys are looked up by the ability's type to pick the reported error code.
 */
@k71
data class StringValidateData(
    val validity: Map<String, com.oplus.aimemory.ability.stringvalidate.ValidityData>,
)
