/*
 * Gson-mapped short URL in a reply, in which only shortUrl is required and every field is mutable.
 */
package com.oplus.aimemory.ability.share

import com.google.gson.annotations.SerializedName

internal data class ShortUrl(
    @SerializedName("shortUrl")
    var shortUrl: String,
    @SerializedName("sid")
    var sid: String? = null,
    @SerializedName("urlType")
    var urlType: String? = null,
)
