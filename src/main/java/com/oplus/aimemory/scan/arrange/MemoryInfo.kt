/*
 * Holds one analysed memory record as a Gson-mapped value; the counts, length and creation time
 * are carried as strings, and only dur is numeric.
 */
package com.oplus.aimemory.scan.arrange

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

/**
 * Keep stops the shrinker from renaming the class, so Gson reflection still finds it; id, labels
 * and dur have no SerializedName and use their own names as JSON keys.
 */
@Keep
data class MemoryInfo(
    @field:Keep
    val id: String,
    @field:SerializedName("analysis_source")
    val analysisSource: String?,
    @field:SerializedName("app_source")
    val appSource: String?,
    @field:SerializedName("link_type")
    val linkType: String?,
    @field:SerializedName("create_time")
    val createTime: String,
    @field:SerializedName("original_length")
    val originalLength: String,
    @field:SerializedName("pic_cnt")
    val picCnt: String,
    @field:SerializedName("memory_source")
    val memorySource: String?,
    @field:SerializedName("scene_type")
    val sceneType: String?,
    @field:Keep
    val labels: String? = null,
    @field:Keep
    val dur: Long,
    @field:SerializedName("analyze_result")
    val analyzeResult: String,
    @field:SerializedName("context_reject_info")
    val contextRejectInfo: String?,
    @field:SerializedName("abstract_info")
    val abstractInfo: String? = null,
    @field:SerializedName("entity_info")
    val entityInfo: String?,
    @field:SerializedName("poi_success_cnt")
    val poiSuccessCnt: String? = null,
)
