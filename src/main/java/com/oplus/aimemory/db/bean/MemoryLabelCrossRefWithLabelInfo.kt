package com.oplus.aimemory.db.bean

import com.calvatro.Keep
import com.calvatro.NameAlias

/**
 * Joins one memory to one label; every field is required and has no default.
 */
@Keep
data class MemoryLabelCrossRefWithLabelInfo(
    @NameAlias("memoryId")
    val memoryId: String,
    @NameAlias("labelId")
    val labelId: String,
    @NameAlias("delete")
    val delete: Boolean,
    @NameAlias("labelType")
    val labelType: String,
    @NameAlias("labelName")
    val labelName:String
)
