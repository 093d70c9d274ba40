package com.oplus.aimemory.cloudsync

import com.calvatro.AppContextHolder
import com.oplus.aimemory.business.mainpage.waitUntil
import com.oplus.aimemory.cloudsync.utils.LocalMemoryAttachInfoRepo
import com.oplus.aimemory.db.bean.DataAbstract
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.onDbThread
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.db.table.Memory
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The memory sync job: a new analysed memory is among the ids the memory syncer backs up (the
 * local sync server stand-in does not take the files that carry it yet, so the server is not asked).
 */
@RunWith(RobolectricTestRunner::class)
class MemorySyncTest {

    @Test
    fun newAnalysedMemory_isAmongTheIdsTheMemorySyncerBacksUp() {
        val app = RuntimeEnvironment.getApplication()
        // The app sets up cloud sync (its memory listener, then the sync SDK) on a thread of its own as it starts.
        assertTrue(waitUntil { AppContextHolder.getConfig() != null })
        val memory = Memory(dataSource = "test", _dataText = "buy milk on friday").apply {
            state = 2
            dataAbstract = DataAbstract(title = "buy milk on friday")
        }
        onDbThread { MemoryRepository.getInstance(app).insertMemoryWithDetails(MemoryWithDetails(memory)) }

        assertTrue(waitUntil { onDbThread { LocalMemoryAttachInfoRepo.getDirtyMemoryIds() }.contains(memory.memoryId) })
    }
}
