/*
 * Maps one typed entity, with its time range, place, content slice and edit flag, to Gson JSON
 * keys that equal the property names.
 */
package com.oplus.aimemory.cloudsync.metadata

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * type has no default, so Kotlin emits no no-arg constructor; Gson then allocates the object
 * without running this constructor, so absent keys get JVM zero values, e.g. timeStamp 0 rather
 * than -1.
 */
@Keep
data class DataEntityMetadata(
    @field:SerializedName("id")
    val id: Long = 0,
    @field:SerializedName("memoryId")
    val memoryId: String = "memory_id",
    @field:SerializedName("type")
    val type: String,
    @field:SerializedName("timeStamp")
    val timeStamp: Long = -1,
    @field:SerializedName("timeStampEnd")
    val timeStampEnd: Long? = -1,
    @field:SerializedName("poi")
    val poi: String? = null,
    @field:SerializedName("poiQueryState")
    val poiQueryState: Int = 0,
    @field:SerializedName("content")
    val content: String? = null,
    @field:SerializedName("indexStart")
    val indexStart: Int? = null,
    @field:SerializedName("indexEnd")
    val indexEnd: Int? = null,
    @field:SerializedName("edited")
    val edited: Boolean = false,
)
