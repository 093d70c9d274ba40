/*
 * Holds an optional plate number, owner and brand model, each defaulting to null.
 */
package com.oplus.aimemory.agent.memoryrefactor

import androidx.annotation.Keep

@Keep
data class VehicleLicense (
    val plateNumber: String? = null,
    val owner: String? = null,
    val brandModel: String? = null,
)
