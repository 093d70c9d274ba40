package com.oplus.aimemory.db.conversation.bean

import com.calvatro.NameAlias
import java.util.UUID

/**
 * The alias "collection_name" differs from the property name collectionName. title and time must
 * be supplied. id is read-only.
 */
data class SessionThink(
    @field:NameAlias("id")
    val id: String = UUID.randomUUID().toString(),

    @field:NameAlias("title")
    var title: String,

    @field:NameAlias("time")
    var time: Long,

    @field:NameAlias("collectionId")
    var collectionId: String? = null,

    @field:NameAlias("collection_name")
    var collectionName: String? = null,

    @field:NameAlias("summary")
    var summary: String? = null,
)
