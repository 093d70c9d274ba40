/*
 * Checks that a forced entity re-extraction replaces the entities stored before. A memory is saved
 * with one number entity while its summary names no time. Then
 * MemoryScanWrapper.requestArrangeEntitiesAndForceAssociate runs against the local AiModelServer.
 * Once the callback succeeds, the memory must have no entities left.
 */
package com.oplus.aimemory.scan.arrange

import com.oplus.aimemory.db.appContext
import com.oplus.aimemory.db.bean.DataAbstract
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.db.table.DataEntity
import com.oplus.aimemory.db.table.Memory
import com.oplus.aimemory.foundation.aiclient.useModelServer
import com.oplus.aimemory.scan.wrapper.MemoryScanWrapper
import com.oplus.aimodel.standin.AiModelServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SingleMemoryExtractTaskTest {

    private val server = AiModelServer().start()

    @After
    fun tearDown() = server.stop()

    @Test
    fun retryAnalysis_ofASummaryWithoutEntities_clearsTheEntitiesStoredBefore(): Unit = runBlocking(Dispatchers.IO) {
        val context = appContext()
        useModelServer(server.baseUrl)
        val repository = MemoryRepository.getInstance(context)
        // analysed before, when its summary named a time; the summary now names none
        val memory = Memory(dataSource = "test", _dataText = "Meeting with Ana moved to Friday.")
            .apply { dataAbstract = DataAbstract(title = "Meeting", summary = "Meeting with Ana moved to Friday.") }
        repository.insertMemoryWithDetails(
            MemoryWithDetails(memory, entities = mutableListOf(DataEntity(memoryId = memory.memoryId, type = "number", _content = "12")))
        )

        // what the main screen's "retry analysis" does
        val done = AwaitedResult()
        MemoryScanWrapper.requestArrangeEntitiesAndForceAssociate(memory.memoryId, callback = done, triggerPoint = "reanalyze_button")
        // getOrThrow rethrows the AssertionError that an onError completion carries, so a task
        // failure fails the test with its code and message. withTimeout caps the wait at 20
        // seconds.
        withTimeout(20_000) { done.outcome.await() }.getOrThrow()

        // The list must be empty, not the old entity kept alongside an empty result.
        assertEquals(emptyList<String?>(), repository.getMemoryWithDetails(memory.memoryId)!!.entities.map { it.content })
    }
}
