/*
 * JSON payload for one summary call; mockTest is false unless set.
 */
package com.oplus.aimemory.agent.memorychat.summary

import androidx.annotation.Keep

@Keep
data class SummaryRequest(
    val requestID: String,
    val dialogSessions: List<DialogSession>,
    val mockTest: Boolean = false
)
