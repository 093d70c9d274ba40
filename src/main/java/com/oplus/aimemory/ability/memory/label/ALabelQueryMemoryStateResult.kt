package com.oplus.aimemory.ability.memory.label

import com.calvatro.k71

/**
 * code and message come with data, a list of MemoryLabelStatus entries.
 */
@k71
data class ALabelQueryMemoryStateResult(
    val code: Int,
    val message: String,
    val data: List<MemoryLabelStatus>
)
