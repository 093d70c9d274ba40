/*
 * Maps an abstract record (title, intent, summary, keywords, edit flags) to Gson JSON keys that
 * equal the property names.
 */
package com.oplus.aimemory.cloudsync.metadata

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-arg constructor that Gson uses; keys
 * missing from the JSON keep these defaults, e.g. errorCode stays 0 and edited stays false.
 */
@Keep
data class DataAbstractMetadata(
    @field:SerializedName("title")
    val title: String? = null,
    @field:SerializedName("intent")
    val intent: String? = null,
    @field:SerializedName("summary")
    val summary: String? = null,
    @field:SerializedName("keywords")
    val keywords: List<String>? = null,
    @field:SerializedName("edited")
    val edited: Boolean = false,
    @field:SerializedName("titleEdited")
    var titleEdited: Boolean = false,
    @field:SerializedName("textType")
    var textType: String? = null,
    @field:SerializedName("errorCode")
    var errorCode: Int? = 0
)
