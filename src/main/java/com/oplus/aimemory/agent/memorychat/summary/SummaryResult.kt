/*
 * Parsed from each streamed event and handed to the SummaryAgent callback.
 */
package com.oplus.aimemory.agent.memorychat.summary

import androidx.annotation.Keep

@Keep
data class SummaryResult(
    val code: Int,
    val msg: String?,
    val summary: String?,
    val responseTime: Long
)
