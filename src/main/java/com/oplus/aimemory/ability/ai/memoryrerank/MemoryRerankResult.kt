/*
 * Models a rerank response whose snake_case JSON keys, such as sorted_memory_id_list, Gson maps to
 * Kotlin property names through SerializedName. The sorted ID lists, scores, display thresholds,
 * minimum display size and reorder flag are nullable, so a reply may omit them. code, memoryId,
 * requestID, timeStamp and rerankStats are declared non-null.
 */
package com.oplus.aimemory.ability.ai.memoryrerank

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MemoryRerankResult(
    val code: Int,
    @SerializedName("src_memory_id")
    val memoryId: String,
    @SerializedName("sorted_memory_id_list_by_llm")
    val llmMemoryIdList: List<String>?,
    @SerializedName("sorted_memory_id_list")
    val memoryIdList: List<String>?,
    @SerializedName("sorted_scores")
    val sortedScores: List<Float>?,
    val requestID: String,
    val timeStamp: Long,
    @SerializedName("stats")
    val rerankStats: RerankStats,
    @SerializedName("display_threshold_normal")
    val normalThreshold: Float?,
    @SerializedName("display_min_size")
    val displayMinSize: Int?,
    @SerializedName("display_threshold_min")
    val minThreshold: Float?,
    @SerializedName("need_reorder_by_rerank")
    val needReorderByRerank: Boolean?,
)
