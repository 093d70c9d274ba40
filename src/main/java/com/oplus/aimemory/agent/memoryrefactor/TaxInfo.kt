/*
 * Holds an optional company name and tax number, both defaulting to null.
 */
package com.oplus.aimemory.agent.memoryrefactor

import androidx.annotation.Keep

@Keep
data class TaxInfo (
    val companyName: String? = null,
    val taxNumber: String? = null,
    )
