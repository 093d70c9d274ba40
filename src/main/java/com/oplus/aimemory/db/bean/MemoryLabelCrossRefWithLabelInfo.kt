/*
 * Flattens one memory-to-label link, together with that label's type and name, into a
 * Gson-serializable row whose five fields are all non-null.
 */
package com.oplus.aimemory.db.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MemoryLabelCrossRefWithLabelInfo(
    @SerializedName("memoryId")
    val memoryId: String,
    @SerializedName("labelId")
    val labelId: String,
    @SerializedName("delete")
    val delete: Boolean,
    @SerializedName("labelType")
    val labelType: String,
    @SerializedName("labelName")
    val labelName:String
)
