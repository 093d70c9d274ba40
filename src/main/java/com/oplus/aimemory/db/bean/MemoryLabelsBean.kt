package com.oplus.aimemory.db.bean

import com.calvatro.c82
import com.calvatro.k71

/**
 * dataText and screenshot are nullable, so readers must handle rows that lack either value.
 */
@k71
data class MemoryLabelsBean(
    @field:c82("row_id")
    var rowId: Long,
    @field:c82("memory_id")
    var memoryId: String,
    @field:c82("data_text")
    var dataText: String?,
    @field:c82("screenshot")
    var screenshot: String?,
    @field:c82("deleted")
    var deleted: Boolean
)
