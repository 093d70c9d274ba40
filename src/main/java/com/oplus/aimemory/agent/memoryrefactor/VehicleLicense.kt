package com.oplus.aimemory.agent.memoryrefactor

import com.calvatro.KeepClass

/**
 * All fields default to null, and any of them may be absent.
 */
@KeepClass
data class VehicleLicense (
    val plateNumber: String? = null,
    val owner: String? = null,
    val brandModel: String? = null,
)
