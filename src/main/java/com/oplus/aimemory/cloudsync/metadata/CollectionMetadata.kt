package com.oplus.aimemory.cloudsync.metadata

import com.calvatro.KeepClass
import com.calvatro.NameAlias

/**
 * Name, description, type and both times are required; the other fields have defaults.
 */
@KeepClass
data class CollectionMetadata(
    // 基本数据
    @NameAlias("collectionName")
    val collectionName: String,
    @NameAlias("collectionDescription")
    val collectionDescription: String,
    @NameAlias("collectionType")
    val collectionType: Int,

    // 时间数据
    @NameAlias("createdTime")
    val createdTime: Long,
    @NameAlias("updateTime")
    val updateTime: Long,
    @NameAlias("recycleTime")
    val recycleTime: Long? = null,

    @NameAlias("resultRequestId")
    val resultRequestId: String = "",

    @NameAlias("state")
    val state: Int = 0,
    @NameAlias("deleteType")
    val deleteType: Int = 0
) : BaseMetadata() {
    /**
     * Reports updateTime, not createdTime, so changes after creation move this time.
     */
    override fun localUpdateTime(): Long = updateTime
}
