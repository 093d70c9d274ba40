/*
 * Holds a titled, timestamped session note with optional collection link and summary, serialized
 * by Gson.
 */
package com.oplus.aimemory.db.conversation.bean

import com.google.gson.annotations.SerializedName
import java.util.UUID

/**
 * The JSON key collection_name differs from the property collectionName; title and time have no
 * defaults and must be given.
 */
data class SessionThink(
    @field:SerializedName("id")
    val id: String = UUID.randomUUID().toString(),

    @field:SerializedName("title")
    var title: String,

    @field:SerializedName("time")
    var time: Long,

    @field:SerializedName("collectionId")
    var collectionId: String? = null,

    @field:SerializedName("collection_name")
    var collectionName: String? = null,

    @field:SerializedName("summary")
    var summary: String? = null,
)
