/*
 * Gson-mapped group of RequestUrl entries that ShortUrlRequest sends as one item of its groups
 * list.
 */
package com.oplus.aimemory.ability.share

import com.google.gson.annotations.SerializedName

internal data class RequestGroup(
    @SerializedName("urls")
    val urls: List<RequestUrl>,
    @SerializedName("sid")
    val sid: String? = null,
    @SerializedName("keepTime")
    val keepTime: Int? = null,
    @SerializedName("commonParam")
    val commonParam: String? = null,
    @SerializedName("commonMacroParam")
    val commonMacroParam: String? = null
)
