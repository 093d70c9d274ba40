package com.oplus.aimemory.provider.track

import com.calvatro.KeepModel
import com.calvatro.NameAlias

/**
 * Sent as JSON in the memory_gathering event. Only activityName and triggerType may be null; other
 * text fields are non-null.
 */
@KeepModel
data class MemoryInfo(
        val id: String,
        @NameAlias("package_name") val packageName: String,
        @NameAlias("app_name") val appName: String,
        @NameAlias("activity_name") val activityName: String?,
        val link: String,
        @NameAlias("create_time") val createTime: Long,
        @NameAlias("original_length") val originalLength: Int,
        @NameAlias("pic_cnt") val picCnt: Int,
        @NameAlias("memory_source") val memorySource: String,
        @NameAlias("trigger_type") val triggerType: String?,
)
