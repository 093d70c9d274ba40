package com.oplus.aimemory.ability.ai.intentrecognize

import com.calvatro.KeepModel
import com.calvatro.NameAlias

@KeepModel
data class Chunk(
    @NameAlias(value = "memory_id")
    var memoryId: String,
    var title : String? = null,
    var summary : String? = null,
    var dataText : String? = null,
    var ocrText : String? = null,
    var hitChunksText : List<String>? = null,
    var hitChunkIds : List<String>? = null
)
