package com.oplus.aimemory.agent.memoryrefactor

import com.calvatro.KeepClass
import com.calvatro.NameAlias

/**
 * Every field may be null. A null summaryEnd is distinct from false.
 */
@KeepClass
data class SummaryFlowContent(
    val content: String?,
    val type: String?,
    @NameAlias("summary_end")
    val summaryEnd: Boolean?,
)
