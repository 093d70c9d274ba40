package com.oplus.aimemory.idlescan

import android.app.Application
import com.oplus.aimemory.ability.ai.search.SearchAbility
import com.oplus.aimemory.db.appContext
import com.oplus.aimemory.db.bean.DataAbstract
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.db.table.Memory
import com.oplus.aimemory.scan.wrapper.MemoryScanWrapper
import com.oplus.aimemory.storage.SpHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemProperties

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IdleScanManagerTest {

    @Test
    fun scanPass_indexesUnindexedMemories_andRecordsTheDirtyCheck(): Unit = runBlocking(Dispatchers.IO) {
        // the device's idle conditions (charging, screen off) are waived by the app's scan-policy switch
        ShadowSystemProperties.override("debug.aimemory.scan.normalpolicy", "true")
        val context = appContext()
        val repository = MemoryRepository.getInstance(context)
        val memory = Memory(dataSource = "test", _dataText = "receipt")
            .apply { dataAbstract = DataAbstract(title = "Bike repair", summary = "new chain") }
        repository.insertMemoryWithDetails(MemoryWithDetails(memory))
        MemoryScanWrapper.registerIdleScanners()

        // the database dirty check (256) and the search donation (16) of the idle pass
        IdleScanManager.runScanWork(256 or 16)

        assertTrue(repository.getMemory2(memory.memoryId)!!.hasCreateSearchIndex)
        assertEquals(setOf(memory.memoryId), SearchAbility.getMemoryIdMap("bike").keys)
        assertTrue(SpHelper.getLong3(key = "key_scan_dirty_last_time", defValue = 0) > 0)
    }
}
