/*
 * Checks the idle scan's POI pass. Two places are queued on the local AiModelServer and a memory
 * is stored with one location entity. After the pass, that entity must be marked queried
 * (poiQueryState 1), and its poi must hold the first place but not the second.
 */
package com.oplus.aimemory.scan.poi

import com.oplus.aimemory.db.appContext
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.db.table.DataEntity
import com.oplus.aimemory.db.table.Memory
import com.oplus.aimemory.foundation.aiclient.useModelServer
import com.oplus.aimemory.idlescan.IdleScanManager
import com.oplus.aimemory.idlescan.makeDeviceIdle
import com.oplus.aimodel.standin.AiModelServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class POIScannerTest {

    private val server = AiModelServer().start()

    @After
    fun tearDown() = server.stop()

    @Test
    fun poiPass_storesThePlacesOfALocationEntity(): Unit = runBlocking(Dispatchers.IO) {
        val context = appContext()
        makeDeviceIdle(context)
        useModelServer(server.baseUrl)
        // Both places share a city, so the city alone cannot tell them apart.
        server.places.add(JSONObject().put("name", "Casa Rio Restaurant").put("location", "-9.14,38.71").put("cityname", "Lisbon"))
        server.places.add(JSONObject().put("name", "Harbour Museum").put("location", "-9.15,38.70").put("cityname", "Lisbon"))
        val repository = MemoryRepository.getInstance(context)
        val memory = Memory(dataSource = "test", _dataText = "Dinner at Casa Rio")
        repository.insertMemoryWithDetails(
            MemoryWithDetails(memory, entities = listOf(DataEntity(memoryId = memory.memoryId, type = "location", _content = "Casa Rio")))
        )

        // the POI pass (128) of the idle scan
        IdleScanManager.runScanWork(128)

        // single fails if the pass added or removed entities, so the result must land on the
        // existing entity.
        val entity = repository.getMemoryWithDetails(memory.memoryId)!!.entities.single()
        assertEquals(1, entity.poiQueryState)
        assertTrue(entity.poi!!.contains("Casa Rio Restaurant"))
        assertTrue(!entity.poi!!.contains("Harbour Museum"))
    }
}
