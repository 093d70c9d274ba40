/*
 * Gson maps this record to and from JSON by reflection: the SerializedName keys cover the
 * snake_case fields, and id and dur keep their property names.
 */
package com.oplus.aimemory.scan.arrange

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class MemoryErrorInfo(
    @field:Keep
    val id: String,
    @field:SerializedName("analysis_source")
    val analysisSource: String?,
    @field:Keep
    val dur: Long,
    @field:SerializedName("analyze_result")
    val analyzeResult: String,
    @field:SerializedName("context_reject_info")
    val contextRejectInfo: String?,
)
