/*
 * Payload that validateRequest serialises with toJson and sends to the MemoryClient.
 */
package com.oplus.aimemory.ability.stringvalidate

import androidx.annotation.Keep

@Keep
data class StringValidateRequest(
    val requestID: String,
    val isNewCollection: Boolean,
    val title: String,
    val titleDesc: String,
)
