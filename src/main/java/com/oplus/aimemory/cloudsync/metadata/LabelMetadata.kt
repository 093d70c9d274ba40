/*
 * Describes one label for cloud sync as JSON. SerializedName fixes each JSON key, so renaming a
 * property leaves the wire format unchanged.
 */
package com.oplus.aimemory.cloudsync.metadata

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LabelMetadata(
    @SerializedName("labelId") val labelId: String,
    @SerializedName("labelName") val labelName: String,
    @SerializedName("labelAlias") val labelAlias: String? = null,
    @SerializedName("labelType") val labelType: String,
    @SerializedName("timestamp") val timestamp: Long,
    @SerializedName("lastCount") val lastCount: Int = 0
)
