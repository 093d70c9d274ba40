package com.oplus.aimemory.cloudsync.metadata

import com.calvatro.KeepClass
import com.calvatro.NameAlias

@KeepClass
data class CollectionMemoryCrossRefMetadata(
    @NameAlias("collectionId")
    val collectionId: String,
    @NameAlias("memoryId")
    val memoryId: String,
    @NameAlias("deleteType")
    val deleteType: Int = 0,
    @NameAlias("createType")
    val createType: Int = 3,
    @NameAlias("createdTime")
    val createdTime: Long
) : BaseMetadata() {
    /**
     * The link has no update field, so its creation time is reported instead.
     */
    override fun localUpdateTime(): Long = createdTime
}
