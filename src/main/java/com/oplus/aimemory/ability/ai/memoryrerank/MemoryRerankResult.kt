package com.oplus.aimemory.ability.ai.memoryrerank

import com.calvatro.DataModel
import com.calvatro.NameAlias

/**
 * Properties read through their aliased names. Sorted lists, scores and display settings may be
 * absent, but rerankStats is required.
 */
@DataModel
data class MemoryRerankResult(
    val code: Int,
    @NameAlias("src_memory_id")
    val memoryId: String,
    @NameAlias("sorted_memory_id_list_by_llm")
    val llmMemoryIdList: List<String>?,
    @NameAlias("sorted_memory_id_list")
    val memoryIdList: List<String>?,
    @NameAlias("sorted_scores")
    val sortedScores: List<Float>?,
    val requestID: String,
    val timeStamp: Long,
    @NameAlias("stats")
    val rerankStats: RerankStats,
    @NameAlias("display_threshold_normal")
    val normalThreshold: Float?,
    @NameAlias("display_min_size")
    val displayMinSize: Int?,
    @NameAlias("display_threshold_min")
    val minThreshold: Float?,
    @NameAlias("need_reorder_by_rerank")
    val needReorderByRerank: Boolean?,
)
