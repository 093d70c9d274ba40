package com.oplus.aimemory.db.bean

import com.calvatro.c82
import com.calvatro.k71
import com.oplus.aimemory.db.table.MemoryAttachInfo

/**
 * Each timestamp default calls System.currentTimeMillis separately, so createdTime and updateTime
 * may differ slightly; recycleTime defaults to 0.
 */
@k71
data class MemoryWithAttachInfo(

    @field:c82("attachInfo")
    var memoryAttachInfo: MemoryAttachInfo,

    @field:c82("screenshot")
    val screenshotUri: String? = null,

    @field:c82("createdTime")
    val createdTime: Long = System.currentTimeMillis(),

    @field:c82("updateTime")
    var updateTime: Long = System.currentTimeMillis(),

    @field:c82("recycleTime")
    var recycleTime: Long = 0L
)
