package com.oplus.aimemory.agent.memoryrefactor

import com.calvatro.KeepClass

/**
 * Both fields default to null, so an empty instance is valid.
 */
@KeepClass
data class TaxInfo (
    val companyName: String? = null,
    val taxNumber: String? = null,
    )
