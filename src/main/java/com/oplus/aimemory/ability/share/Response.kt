/*
 * Gson-mapped reply envelope in which code defaults to 0 and data has no default and may be null.
 */
package com.oplus.aimemory.ability.share

import com.google.gson.annotations.SerializedName

internal data class Response(
    @SerializedName("code")
    var code: Int = 0,
    @SerializedName("data")
    var data: ResponseData?,
    @SerializedName("msg")
    var msg: String? = null
)
