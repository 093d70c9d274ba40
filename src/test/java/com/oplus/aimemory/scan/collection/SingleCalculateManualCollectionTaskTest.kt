/*
 * Checks how a manually created collection is filled. createAndFill saves two analysed memories
 * and runs idle scan work. It then inserts a collection with status 1 and calls
 * MemoryScanWrapper.requestCalculateManualCollection with forceCalculate. Matched ids arrive on
 * the main thread, so each test idles Robolectric's main looper between reads, up to 200 times 100
 * ms apart. The first test expects only the groceries memory linked. The second expects a name
 * matching nothing to end with that name as its description.
 */
package com.oplus.aimemory.scan.collection

import com.oplus.aimemory.db.appContext
import com.oplus.aimemory.db.bean.DataAbstract
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.repository.impl.CollectionRepository
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.db.table.Memory
import com.oplus.aimemory.foundation.aiclient.useModelServer
import com.oplus.aimemory.idlescan.IdleScanManager
import com.oplus.aimemory.idlescan.makeDeviceIdle
import com.oplus.aimemory.scan.wrapper.MemoryScanWrapper
import com.oplus.aimodel.standin.AiModelServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SingleCalculateManualCollectionTaskTest {

    private val server = AiModelServer().start()

    @After
    fun tearDown() = server.stop()

    @Test
    fun newCollection_isFilledWithTheMemoriesTheAggregateAgentMatches() {
        // createAndFill runs on the IO dispatcher, while the body stays on the test's main thread,
        // whose looper the loop below idles.
        val (collectionId, groceriesId) = runBlocking(Dispatchers.IO) { createAndFill() }
        // the agent hands the matched ids over on the main thread
        val linked = { runBlocking(Dispatchers.IO) { CollectionRepository.getMemoryIDByCollectionId(collectionId, false) } }
        // Once linked returns ids, the remaining repeats do nothing, so the wait ends early in
        // effect.
        repeat(200) { if (linked().isEmpty()) { ShadowLooper.idleMainLooper(); Thread.sleep(100) } }
        assertEquals(listOf(groceriesId), linked())
    }

    @Test
    fun collectionMatchingNoMemory_endsWithTheDescriptionItWasCreatedWith() {
        val (collectionId, _) = runBlocking(Dispatchers.IO) { createAndFill("Sailing") }
        // The second value of getCollectionDescPair is compared with the name the collection was
        // created and calculated with.
        val stored = { runBlocking(Dispatchers.IO) { CollectionRepository.getCollectionDescPair(collectionId).second } }
        repeat(200) { if (stored() != "Sailing") { ShadowLooper.idleMainLooper(); Thread.sleep(100) } }
        assertEquals("Sailing", stored())
    }

    private suspend fun createAndFill(name: String = "Groceries"): Pair<String, String> {
        val context = appContext()
        makeDeviceIdle(context)
        useModelServer(server.baseUrl)
        val repository = MemoryRepository.getInstance(context)
        val groceries = Memory(dataSource = "test", _dataText = "list")
            .apply { state = 2; dataAbstract = DataAbstract(title = "Groceries for the week", summary = "milk and eggs") }
        val bike = Memory(dataSource = "test", _dataText = "receipt")
            .apply { state = 2; dataAbstract = DataAbstract(title = "Bike repair", summary = "new chain") }
        listOf(groceries, bike).forEach { repository.insertMemoryWithDetails(MemoryWithDetails(it)) }
        IdleScanManager.runScanWork(256 or 16)

        // what the main screen's "create collection" does with an accepted name
        val collection = CollectionRepository.insertCollection(collectionName = name, status = 1)!!
        MemoryScanWrapper.requestCalculateManualCollection(collection.collectionId, name, forceCalculate = true)
        return collection.collectionId to groceries.memoryId
    }
}
