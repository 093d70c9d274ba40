/*
 * Drives one idle scan pass and the screen check behind it. The first test inserts a memory titled
 * Bike repair and runs IdleScanManager.runScanWork with two flag bits. It expects the memory
 * marked as indexed, found by search under the lowercase word bike, and a dirty-check time stored
 * in SpHelper. The second test builds a CustomStrategy from the screen and keyguard flags; it
 * passes on an idle device and refuses once PowerManager reports the screen interactive.
 */
package com.oplus.aimemory.idlescan

import android.os.PowerManager
import com.oplus.aimemory.ability.ai.search.SearchAbility
import com.oplus.aimemory.db.appContext
import com.oplus.aimemory.db.bean.DataAbstract
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.db.table.Memory
import com.oplus.aimemory.storage.SpHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IdleScanManagerTest {

    @Test
    fun scanPass_indexesUnindexedMemories_andRecordsTheDirtyCheck(): Unit = runBlocking(Dispatchers.IO) {
        val context = appContext()
        makeDeviceIdle(context)
        val repository = MemoryRepository.getInstance(context)
        val memory = Memory(dataSource = "test", _dataText = "receipt")
            .apply { dataAbstract = DataAbstract(title = "Bike repair", summary = "new chain") }
        repository.insertMemoryWithDetails(MemoryWithDetails(memory))

        // the database dirty check (256) and the search donation (16) of the idle pass
        IdleScanManager.runScanWork(256 or 16)

        assertTrue(repository.getMemoryById(memory.memoryId)!!.hasCreateSearchIndex)
        // The key set must be exactly this memory, so searching bike matches the title Bike repair
        // despite the different case.
        assertEquals(setOf(memory.memoryId), SearchAbility.getMemoryIdMap("bike").keys)
        // Any positive time shows the dirty check ran and wrote its key.
        assertTrue(SpHelper.getLong(key = "key_scan_dirty_last_time", defValue = 0) > 0)
    }

    @Test
    fun screenCheck_passesWhileTheScreenIsOff_andRefusesWhileTheUserIsOnIt(): Unit = runBlocking {
        val context = appContext()
        makeDeviceIdle(context)
        val strategy = ScanStrategy.CustomStrategy(ScanStrategy.ScreenOnAndKeyGuardStrategy.flags)
        // Passes right after makeDeviceIdle, before the screen is reported interactive.
        assertTrue(strategy.run())

        // screen on and no lock shown: the user is on the device
        shadowOf(context.getSystemService(PowerManager::class.java)).setIsInteractive(true)
        assertFalse(strategy.run())
    }
}
