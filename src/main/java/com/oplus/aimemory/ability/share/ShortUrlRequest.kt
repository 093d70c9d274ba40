/*
 * Gson-mapped request body holding RequestGroup entries and an optional async flag.
 */
package com.oplus.aimemory.ability.share

import com.google.gson.annotations.SerializedName

internal data class ShortUrlRequest(
    @SerializedName("groups")
    val groups: List<RequestGroup>,
    @SerializedName("async")
    val async: Boolean? = null,
)
