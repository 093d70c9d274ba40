package com.oplus.aimemory.scan.arrange

import com.calvatro.NameAlias
import com.calvatro.NoShrink

/**
 * Counts, lengths and createTime are held as strings; dur is the only number. labels, abstractInfo
 * and poiSuccessCnt default to null, so construction may omit them; other nullable fields must be
 * passed explicitly.
 */
@NoShrink
data class MemoryInfo(
    @field:NoShrink
    val id: String,
    @field:NameAlias("analysis_source")
    val analysisSource: String?,
    @field:NameAlias("app_source")
    val appSource: String?,
    @field:NameAlias("link_type")
    val linkType: String?,
    @field:NameAlias("create_time")
    val createTime: String,
    @field:NameAlias("original_length")
    val originalLength: String,
    @field:NameAlias("pic_cnt")
    val picCnt: String,
    @field:NameAlias("memory_source")
    val memorySource: String?,
    @field:NameAlias("scene_type")
    val sceneType: String?,
    @field:NoShrink
    val labels: String? = null,
    @field:NoShrink
    val dur: Long,
    @field:NameAlias("analyze_result")
    val analyzeResult: String,
    @field:NameAlias("context_reject_info")
    val contextRejectInfo: String?,
    @field:NameAlias("abstract_info")
    val abstractInfo: String? = null,
    @field:NameAlias("entity_info")
    val entityInfo: String?,
    @field:NameAlias("poi_success_cnt")
    val poiSuccessCnt: String? = null,
)
