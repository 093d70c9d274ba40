/*
 * Carries one personal-info record in its cloud-sync JSON form, with Gson mapping each key to the
 * like-named property and @Keep preserving both through shrinking.
 */
package com.oplus.aimemory.cloudsync.metadata

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Callers must pass memoryId, type and details, though details may be null.
 */
@Keep
data class PersonalInfoMetadata(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("memoryId") val memoryId: String,
    @SerializedName("type") val type: String,
    @SerializedName("subType") val subType: String = "",
    @SerializedName("details") val details: String?,
    @SerializedName("extra") val extra: String? = null,
    @SerializedName("notReminder") val notReminder: Boolean = false
) {

    override fun toString(): String {
        return "PersonalInfoMetadata(id=$id, memoryId=$memoryId, type=$type, subType=$subType, details=$details, extra=$extra, notReminder=$notReminder)"
    }
}
