/*
 * Wraps one non-null SummaryFlowContent under the key delta.
 */
package com.oplus.aimemory.agent.collectionaggregate.data

import androidx.annotation.Keep

@Keep
data class SummaryFlowPack(
    val delta: SummaryFlowContent,
)
