package com.oplus.aimemory.agent.collectionaggregate.data

import com.calvatro.DataModel

/**
 * delta itself is non-null, though each field inside it is nullable.
 */
@DataModel
data class SummaryFlowPack(
    val delta: SummaryFlowContent,
)
