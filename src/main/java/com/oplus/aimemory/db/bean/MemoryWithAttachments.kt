/*
 * Groups one Memory with a mutable Attachment list, empty by default, for Gson JSON under the keys
 * memory and attachments.
 */
package com.oplus.aimemory.db.bean

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep
import com.oplus.aimemory.db.table.Attachment
import com.oplus.aimemory.db.table.Memory

@Keep
data class MemoryWithAttachments(
    @field:SerializedName("memory")
    var memory: Memory,

    @field:SerializedName("attachments")
    val attachments: MutableList<Attachment> = mutableListOf()
)
