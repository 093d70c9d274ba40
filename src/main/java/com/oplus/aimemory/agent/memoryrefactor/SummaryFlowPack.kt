package com.oplus.aimemory.agent.memoryrefactor

import com.calvatro.KeepClass

/**
 * Wraps a single content piece. The delta field is required and never null.
 */
@KeepClass
data class SummaryFlowPack(
    val delta: SummaryFlowContent,
)
