/*
 * Joins a memory id to a label id, with a delete flag defaulting to false.
 */
package com.oplus.aimemory.db.table

import com.google.gson.annotations.SerializedName

data class MemoryLabelCrossRef(
    @SerializedName("memoryId")
    val memoryId: String,
    @SerializedName("labelId")
    val labelId: String,
    @SerializedName("delete")
    val delete: Boolean = false
)
