package com.oplus.aimemory.ability.ai.memoryrerank

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

// Request entity
@Keep
data class MemoryRerankRequest (
    val requestID: String,
    val deviceModel: String,
    val rerankResult:Boolean = false,
    val llmResult:Boolean = true,
    @SerializedName("src_memory")
    val rerankMemory: RerankMemory,
    @SerializedName("related_memories")
    val relatedMemories: List<RerankMemory>,
)
