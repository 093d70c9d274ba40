package com.oplus.aimemory.agent.memorychat.summary

import androidx.annotation.Keep

/**
 * Sent inside SummaryRequest through toJson, so renaming a field changes the payload.
 */
@Keep
data class DialogSession(
    val round: Int,
    val query: String,
    val answer: String
)
