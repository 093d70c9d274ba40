/*
 * Pairs a MemoryAttachInfo with a screenshot URI and timestamps for Gson JSON, under the camelCase
 * keys in its SerializedName annotations.
 */
package com.oplus.aimemory.db.bean

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep
import com.oplus.aimemory.db.table.MemoryAttachInfo

/**
 * If createdTime or updateTime is omitted, it takes the current clock at construction; recycleTime
 * defaults to 0.
 */
@Keep
data class MemoryWithAttachInfo(

    @field:SerializedName("attachInfo")
    var memoryAttachInfo: MemoryAttachInfo,

    @field:SerializedName("screenshot")
    val screenshotUri: String? = null,

    @field:SerializedName("createdTime")
    val createdTime: Long = System.currentTimeMillis(),

    @field:SerializedName("updateTime")
    var updateTime: Long = System.currentTimeMillis(),

    @field:SerializedName("recycleTime")
    var recycleTime: Long = 0L
)
