/*
 * Describes one memory item sent with an intent request: optional text fields plus the texts and
 * ids of matched chunks.
 */
package com.oplus.aimemory.ability.ai.intentrecognize

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Chunk(
    @SerializedName(value = "memory_id")
    var memoryId: String,
    var title : String? = null,
    var summary : String? = null,
    var dataText : String? = null,
    var ocrText : String? = null,
    var hitChunksText : List<String>? = null,
    var hitChunkIds : List<String>? = null
)
