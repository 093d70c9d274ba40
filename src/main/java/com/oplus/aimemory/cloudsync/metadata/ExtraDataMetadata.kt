/*
 * Maps optional extra fields, such as trigger type, callback map, app link, OCR text and a
 * sensitive code, to Gson JSON keys that equal the property names.
 */
package com.oplus.aimemory.cloudsync.metadata

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ExtraDataMetadata(
    @field:SerializedName("triggerType")
    val triggerType: String? = null,
    @field:SerializedName("cuiContent")
    val cuiContent: String? = null,
    @field:SerializedName("callback")
    val callback: Map<String, String>? = null,
    @field:SerializedName("applink")
    val applink: String? = null,
    @field:SerializedName("ocrText")
    val ocrText: String? = null,
    @field:SerializedName("contentTitle")
    val contentTitle: String? = null,
    @field:SerializedName("imgCacheUrl")
    var imgCacheUrl: String? = null,
    @field:SerializedName("sensitiveCode")
    var sensitiveCode: Int? = null,
    @field:SerializedName("dataExt")
    var dataExt: String? = null,
)
