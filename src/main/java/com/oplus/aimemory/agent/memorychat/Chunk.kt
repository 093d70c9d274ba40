/*
 * Describes one memory for a chat request, with optional text fields and lists of hit chunk texts
 * and ids.
 */
package com.oplus.aimemory.agent.memorychat

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Gson reads and writes memoryId under the JSON key memory_id.
 */
@Keep
data class Chunk (
    @SerializedName("memory_id")
    var memoryId: String,
    var title: String? = null,
    var summary: String? = null,
    var dataText: String? = null,
    var ocrText: String? = null,
    var hitChunksText: MutableList<String>?,
    var hitChunkIds: MutableList<String>?,
    var usingOcr: Boolean? = null
)
