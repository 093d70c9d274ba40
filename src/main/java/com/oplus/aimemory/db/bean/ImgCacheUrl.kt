/*
 * Gson maps the ocs_url, gs_url and mime_type keys onto nullable fields, and @Keep keeps them
 * reachable for reflection.
 */
package com.oplus.aimemory.db.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ImgCacheUrl(
    @SerializedName("ocs_url")
    val gcsUrl : String? = null,
    
    @SerializedName("gs_url")
    val gsUrl: String? = null,
    @SerializedName("mime_type")
    val mimeType: String? = null
)
