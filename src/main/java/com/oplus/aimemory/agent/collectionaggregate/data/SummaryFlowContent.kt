/*
 * Holds one piece of streamed summary text, with every field nullable.
 */
package com.oplus.aimemory.agent.collectionaggregate.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * SerializedName on the backing field maps the JSON key summary_end onto summaryEnd.
 */
@Keep
data class SummaryFlowContent(
    val content: String?,
    val type: String?,
    @field:SerializedName("summary_end")
    val summaryEnd: Boolean?,
)
