/*
 * Holds one gathered memory as written into the memory_info entry. @SerializedName gives most
 * fields snake_case JSON keys, while id and link keep their property names. @Keep stops code
 * shrinking from renaming fields that reflection reads.
 */
package com.oplus.aimemory.provider.track

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
@Keep
data class MemoryInfo(
        val id: String,
        @SerializedName("package_name") val packageName: String,
        @SerializedName("app_name") val appName: String,
        @SerializedName("activity_name") val activityName: String?,
        val link: String,
        @SerializedName("create_time") val createTime: Long,
        @SerializedName("original_length") val originalLength: Int,
        @SerializedName("pic_cnt") val picCnt: Int,
        @SerializedName("memory_source") val memorySource: String,
        @SerializedName("trigger_type") val triggerType: String?,
)
