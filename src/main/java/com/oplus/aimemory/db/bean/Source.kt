/*
 * Holds an app's name and package name for Gson, plus a mutable count that starts at 0.
 */
package com.oplus.aimemory.db.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Source(
    @field:SerializedName("appName") val appName: String,
    @field:SerializedName("packageName") val packageName: String,
    @field:SerializedName("count") var count: Int = 0
)
