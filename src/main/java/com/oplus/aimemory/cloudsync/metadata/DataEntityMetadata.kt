package com.oplus.aimemory.cloudsync.metadata

import com.calvatro.KeepClass
import com.calvatro.NameAlias

/**
 * Only type has no default and must always be supplied. timeStampEnd defaults to -1, so omitting
 * it gives -1, while an explicit null stays null.
 */
@KeepClass
data class DataEntityMetadata(
    @field:NameAlias("id")
    val id: Long = 0,
    @field:NameAlias("memoryId")
    val memoryId: String = "memory_id",
    @field:NameAlias("type")
    val type: String,
    @field:NameAlias("timeStamp")
    val timeStamp: Long = -1,
    @field:NameAlias("timeStampEnd")
    val timeStampEnd: Long? = -1,
    @field:NameAlias("poi")
    val poi: String? = null,
    @field:NameAlias("poiQueryState")
    val poiQueryState: Int = 0,
    @field:NameAlias("content")
    val content: String? = null,
    @field:NameAlias("indexStart")
    val indexStart: Int? = null,
    @field:NameAlias("indexEnd")
    val indexEnd: Int? = null,
    @field:NameAlias("edited")
    val edited: Boolean = false,
)
