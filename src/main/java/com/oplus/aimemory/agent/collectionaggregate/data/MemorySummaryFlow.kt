/*
 * Holds a text type and an optional choices list; the defaults allow no-argument construction.
 */
package com.oplus.aimemory.agent.collectionaggregate.data

data class MemorySummaryFlow(
    val textType: String = "",
    val choices: List<SummaryFlowPack>? = null,
)
