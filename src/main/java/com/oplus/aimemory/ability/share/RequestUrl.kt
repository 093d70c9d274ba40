/*
 * Gson-mapped single entry of a RequestGroup that pairs a urlId with the longUrl it carries.
 */
package com.oplus.aimemory.ability.share

import com.google.gson.annotations.SerializedName

internal data class RequestUrl(
    @SerializedName("urlId")
    val urlId: String,
    @SerializedName("longUrl")
    val longUrl: String,
    @SerializedName("urlType")
    val urlType: String? = null,
    @SerializedName("macroParam")
    val macroParam: String? = null,
    @SerializedName("attribute")
    val attribute: String? = null
)
