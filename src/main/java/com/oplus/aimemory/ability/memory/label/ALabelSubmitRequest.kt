package com.oplus.aimemory.ability.memory.label

import com.calvatro.c82
import com.calvatro.k71

@k71
data class ALabelSubmitRequest(
    val requestID: String,
    @c82("memorys")
    val memories: List<MemoryData>,
    @Transient val currentRecord: Long
) {
}
