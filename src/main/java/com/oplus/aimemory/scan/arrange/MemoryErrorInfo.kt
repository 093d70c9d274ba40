package com.oplus.aimemory.scan.arrange

import com.calvatro.NameAlias
import com.calvatro.NoShrink

/**
 * Mirrors five MemoryInfo fields with the same aliases; keep both in step.
 */
@NoShrink
data class MemoryErrorInfo(
    @field:NoShrink
    val id: String,
    @field:NameAlias("analysis_source")
    val analysisSource: String?,
    @field:NoShrink
    val dur: Long,
    @field:NameAlias("analyze_result")
    val analyzeResult: String,
    @field:NameAlias("context_reject_info")
    val contextRejectInfo: String?,
)
