package com.oplus.aimemory.db.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * devMode, focusWindowScreenshot and sensitiveCode have no SerializedName, unlike the rest. Only
 * cuiContent, imgCacheUrl, sensitiveCode and dataExt are var and can change after creation.
 */
@Keep
data class ExtraData(
    @SerializedName("triggerType")
    val triggerType: String? = null,
    @SerializedName("cuiContent")
    var cuiContent: String? = null,
    @SerializedName("callback")
    val callback: Map<String, String>? = null,
    @SerializedName("applink")
    val applink: String? = null,
    @SerializedName("ocrText")
    val ocrText: String? = null,
    @SerializedName("contentTitle")
    val contentTitle: String? = null,
    val devMode: String? = null,
    val focusWindowScreenshot:String? = null,
    @SerializedName("imgCacheUrl")
    var imgCacheUrl: String? = null,
    var sensitiveCode: Int? = null,
    @SerializedName("dataExt")
    var dataExt: String? = null
) {
    // Long text fields are shortened to 20 characters in the output
    override fun toString(): String {
        // Only cuiContent and ocrText go through take(20). Every other field is printed as it is.
        return "ExtraData(triggerType=$triggerType, cuiContent=${cuiContent?.let { it.take(20) }}, callback=$callback, applink=$applink, title=$contentTitle, ocrText=${ocrText?.let { it.take(20) }}), devMode=$devMode, focusWindowScreenshot=$focusWindowScreenshot, imgCacheUrl=$imgCacheUrl, sensitiveCode=$sensitiveCode, dataExt=$dataExt"
    }
}
