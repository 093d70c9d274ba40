/*
 * Wraps one summary chunk, which Gson reads from the JSON key delta.
 */
package com.oplus.aimemory.agent.memoryrefactor

import androidx.annotation.Keep

@Keep
data class SummaryFlowPack(
    val delta: SummaryFlowContent,
)
