package com.oplus.aimemory.cloudsync.metadata

import com.calvatro.KeepClass
import com.calvatro.NameAlias

/**
 * Every property has a default, so a no-argument instance is valid. errorCode defaults to 0 rather
 * than null, though null is allowed.
 */
@KeepClass
data class DataAbstractMetadata(
    @field:NameAlias("title")
    val title: String? = null,
    @field:NameAlias("intent")
    val intent: String? = null,
    @field:NameAlias("summary")
    val summary: String? = null,
    @field:NameAlias("keywords")
    val keywords: List<String>? = null,
    @field:NameAlias("edited")
    val edited: Boolean = false,
    @field:NameAlias("titleEdited")
    var titleEdited: Boolean = false,
    @field:NameAlias("textType")
    var textType: String? = null,
    @field:NameAlias("errorCode")
    var errorCode: Int? = 0
)
