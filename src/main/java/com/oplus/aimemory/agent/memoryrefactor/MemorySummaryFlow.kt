package com.oplus.aimemory.agent.memoryrefactor

/**
 * Response body data format holding a text type and its summary flow choices.
 */
data class MemorySummaryFlow(
    val textType: String = "",
    val choices: List<SummaryFlowPack>? = null
)
