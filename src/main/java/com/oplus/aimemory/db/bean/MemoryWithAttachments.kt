package com.oplus.aimemory.db.bean

import com.calvatro.c82
import com.calvatro.k71
import com.oplus.aimemory.db.table.Attachment
import com.oplus.aimemory.db.table.Memory

/**
 * Each instance built without attachments gets its own new empty list to append to.
 */
@k71
data class MemoryWithAttachments(
    @field:c82("memory")
    var memory: Memory,

    @field:c82("attachments")
    val attachments: MutableList<Attachment> = mutableListOf()
)
