/*
 * Holds one memory's label row for Gson, with each field under the snake_case key named in its
 * SerializedName; data text and screenshot may be null.
 */
package com.oplus.aimemory.db.bean

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class MemoryLabelsBean(
    @field:SerializedName("row_id")
    var rowId: Long,
    @field:SerializedName("memory_id")
    var memoryId: String,
    @field:SerializedName("data_text")
    var dataText: String?,
    @field:SerializedName("screenshot")
    var screenshot: String?,
    @field:SerializedName("deleted")
    var deleted: Boolean
)
