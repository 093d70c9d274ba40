/*
 * Checks memory association. The saved helper stores analysed memories. Each test makes the device
 * idle, points the model client at the local AiModelServer and runs idle scan work. It then calls
 * MemoryScanWrapper.requestAssociate for one memory and polls that memory's
 * associatedMemoryCollection. The first test expects only the related memory, with a link back
 * from it. The second expects the order that creation times set.
 */
package com.oplus.aimemory.scan.associate

import com.oplus.aimemory.db.appContext
import com.oplus.aimemory.db.bean.DataAbstract
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.db.table.Memory
import com.oplus.aimemory.foundation.aiclient.useModelServer
import com.oplus.aimemory.idlescan.IdleScanManager
import com.oplus.aimemory.idlescan.makeDeviceIdle
import com.oplus.aimemory.scan.wrapper.MemoryScanWrapper
import com.oplus.aimodel.standin.AiModelServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SingleMemoryAssociateTaskTest {

    private val server = AiModelServer().start()

    @After
    fun tearDown() = server.stop()

    /** An analysed memory (state 2) with its title and summary, saved as the app saves it. */
    private fun saved(title: String, summary: String, createdTime: Long = System.currentTimeMillis()) =
        Memory(dataSource = "test", _dataText = summary, createdTime = createdTime)
            .apply { state = 2; dataAbstract = DataAbstract(title = title, summary = summary) }
            .also { MemoryRepository.getInstance(appContext()).insertMemoryWithDetails(MemoryWithDetails(it)) }

    @Test
    fun associate_storesTheRelatedMemoriesTheAgentRanks(): Unit = runBlocking(Dispatchers.IO) {
        val context = appContext()
        makeDeviceIdle(context)
        useModelServer(server.baseUrl)
        val repository = MemoryRepository.getInstance(context)
        val flight = saved("Flight to Lisbon", "boarding at 9")
        val hotel = saved("Hotel in Lisbon", "two nights")
        saved("Bike repair", "new chain")
        // Scan work runs with the mask 256 or 16 before the request, so whatever it stores for
        // these memories is in place when association searches them.
        IdleScanManager.runScanWork(256 or 16)

        // the detail page's "find related memories again"
        MemoryScanWrapper.requestAssociate(flight.memoryId, null, null, null, true)

        withTimeout(20_000) {
            // Polls every 100 ms until a list appears, bounded by 20 seconds.
            while (repository.getMemoryWithDetails(flight.memoryId)!!.associatedMemoryCollection.isEmpty()) delay(100)
        }
        // Exact equality: the unrelated bike repair memory must not be listed.
        assertEquals(listOf(hotel.memoryId), repository.getMemoryWithDetails(flight.memoryId)!!.associatedMemoryCollection)
        // and the hotel's related memories name the flight
        assertEquals(listOf(flight.memoryId), repository.getMemoryWithDetails(hotel.memoryId)!!.associatedMemoryCollection)
    }

    @Test
    fun associate_listsTheBestRankedMemoryFirst(): Unit = runBlocking(Dispatchers.IO) {
        val context = appContext()
        makeDeviceIdle(context)
        useModelServer(server.baseUrl)
        val repository = MemoryRepository.getInstance(context)
        val now = System.currentTimeMillis()
        val concert = saved("Oslo concert", "row 5 seats", now - 3_000)
        val ferry = saved("Oslo ferry", "deck tickets", now - 2_000)
        val opera = saved("Oslo opera", "balcony box", now - 1_000)
        IdleScanManager.runScanWork(256 or 16)

        MemoryScanWrapper.requestAssociate(concert.memoryId, null, null, null, true)

        withTimeout(20_000) {
            // Waits until both other memories are listed, not just the first.
            while (repository.getMemoryWithDetails(concert.memoryId)!!.associatedMemoryCollection.size < 2) delay(100)
        }
        // the search finds the newest first, and the ranker scores what it is given from the top down
        assertEquals(listOf(opera.memoryId, ferry.memoryId), repository.getMemoryWithDetails(concert.memoryId)!!.associatedMemoryCollection)
    }
}
