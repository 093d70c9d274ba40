package com.oplus.aimemory.ability.ai.memoryrerank

import com.calvatro.DataModel
import com.calvatro.NameAlias

// Request entity
@DataModel
data class MemoryRerankRequest (
    val requestID: String,
    val deviceModel: String,
    val rerankResult:Boolean = false,
    val llmResult:Boolean = true,
    @NameAlias("src_memory")
    val rerankMemory: RerankMemory,
    @NameAlias("related_memories")
    val relatedMemories: List<RerankMemory>,
)
