/*
 * Checks MemoryAttachInfoRepository against a memory that has one attachment. The memory is first
 * saved through MemoryRepository. It is then added to the attach-info repository, and its
 * cloud-synced flag is updated while a listener is registered. The test reads the info back by
 * memory id and expects the attachment's path and the synced flag. The listener must have heard
 * exactly one deleteAttachInfoByMemoryId call, for this memory.
 */
package com.oplus.aimemory.db

import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.repository.MemoryAttachInfoListener
import com.oplus.aimemory.db.repository.impl.MemoryAttachInfoRepository
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.db.table.Attachment
import com.oplus.aimemory.db.table.Memory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MemoryAttachInfoRepositoryTest {

    @Test
    fun attachInfoOfAMemory_isReadBack_andOnlyInternalChangesAreHeard(): Unit = onDbThread {
        val context = appContext()
        val memory = Memory(dataSource = "test", _dataText = "with a file")
        val attachment = Attachment(memoryId = memory.memoryId, path = "/sdcard/b.pdf")
        val details = MemoryWithDetails(memory, attachments = listOf(attachment))
        MemoryRepository.getInstance(context).insertMemoryWithDetails(details)
        val heard = mutableListOf<String>()
        // Records every memory id passed to deleteAttachInfoByMemoryId while the listener is
        // registered.
        val listener = object : MemoryAttachInfoListener {
            override fun deleteAttachInfoByMemoryId(memoryId: String) { heard.add(memoryId) }
        }
        MemoryAttachInfoRepository.addListener(listener)
        try {
            // The two calls end with different arguments, 0 and 1. Between them they may notify
            // the listener only once, as the last assertion requires.
            MemoryAttachInfoRepository.addMemoryWithDetails(details, 0)
            MemoryAttachInfoRepository.updateCloudSynced(memory.memoryId, true, 1)
        } finally {
            // The listener is removed in finally, so a failing call cannot leave it registered on
            // the repository for later tests.
            MemoryAttachInfoRepository.removeListener(listener)
        }

        // single() fails if the id maps to no info or to more than one.
        val info = MemoryAttachInfoRepository.getMemoryAttachInfosByIds(listOf(memory.memoryId)).single()
        assertEquals(listOf("/sdcard/b.pdf"), info.attachmentFileInfos.map { it.filePath })
        assertEquals(true, info.isCloudSynced)
        assertEquals(listOf(memory.memoryId), heard)
    }
}
