/*
 * Submits memories under one request ID. Gson writes the list as "memorys" and skips the transient
 * currentRecord.
 */
package com.oplus.aimemory.ability.memory.label

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class ALabelSubmitRequest(
    val requestID: String,
    @SerializedName("memorys")
    val memories: List<MemoryData>,
    @Transient val currentRecord: Long
) {
}
