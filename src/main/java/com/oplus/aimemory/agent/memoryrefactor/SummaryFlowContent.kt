/*
 * Holds one streamed summary chunk with its text, its type and a nullable summary_end flag.
 */
package com.oplus.aimemory.agent.memoryrefactor

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SummaryFlowContent(
    val content: String?,
    val type: String?,
    @SerializedName("summary_end")
    val summaryEnd: Boolean?,
)
