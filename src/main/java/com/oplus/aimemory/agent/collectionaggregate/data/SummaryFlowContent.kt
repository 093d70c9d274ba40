package com.oplus.aimemory.agent.collectionaggregate.data

import com.calvatro.DataModel
import com.calvatro.NameAlias

/**
 * Every field is nullable; summaryEnd carries the alias summary_end, not its property name.
 */
@DataModel
data class SummaryFlowContent(
    val content: String?,
    val type: String?,
    @field:NameAlias("summary_end")
    val summaryEnd: Boolean?,
)
