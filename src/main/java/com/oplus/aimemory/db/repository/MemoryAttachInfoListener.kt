/*
 * Gives every notice a default body that reduces it to a memory id. Overriding one of the first
 * three variants bypasses that funnel for that notice only.
 */
package com.oplus.aimemory.db.repository

import com.oplus.aimemory.db.table.MemoryAttachInfo

/**
 * Told by MemoryAttachInfoRepository when memory_attach_info rows change. Every notice ends in
 * deleteAttachInfoByMemoryId, so a listener that only wants "this memory changed" overrides that one.
 */
interface MemoryAttachInfoListener {

    fun deleteAttachInfoByMemoryIdWithFlag(memoryId: String, flag: Boolean = false) {
        deleteAttachInfoByMemoryId(memoryId)
    }

    fun deleteAttachInfo(attachInfo: MemoryAttachInfo) {
        deleteAttachInfoByMemoryId(attachInfo.memoryId)
    }

    fun clearAttachInfoByMemoryId(memoryId: String) {
        deleteAttachInfoByMemoryId(memoryId)
    }

    /**
     * Empty by default, so a listener that overrides nothing ignores every notice.
     */
    fun deleteAttachInfoByMemoryId(memoryId: String) {}
}
