package com.oplus.aimemory.scan.arrange

import android.app.Application
import com.oplus.aimemory.db.appContext
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.db.table.Memory
import com.oplus.aimemory.foundation.aiclient.useModelServer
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
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SingleMemoryArrangeTaskTest {

    private val server = AiModelServer().start()

    @After
    fun tearDown() = server.stop()

    @Test
    fun reanalyse_storesTheModelsTitleSummaryAndEntities(): Unit = runBlocking(Dispatchers.IO) {
        val context = appContext()
        useModelServer(server.baseUrl)
        val repository = MemoryRepository.getInstance(context)
        val memory = Memory(dataSource = "test", _dataText = "Dinner with Ana at Casa Rio on 12 May. Bring the gift.")
        repository.insertMemoryWithDetails(MemoryWithDetails(memory))

        // what the main screen's "reanalyse" does
        MemoryScanWrapper.requestArrangeMemory(memory.memoryId, reason = "reanalyze_button")

        withTimeout(20_000) { while (repository.getMemory2(memory.memoryId)?.state != 2) delay(100) }
        val details = repository.getMemoryWithDetails(memory.memoryId)!!
        assertEquals("Dinner with Ana at Casa", details.memory.dataAbstract?.title)
        assertEquals("Dinner with Ana at Casa Rio on 12 May.", details.memory.dataAbstract?.summary)
        assertEquals(listOf("12"), details.entities.map { it.content })
        assertEquals(listOf("/memory/memories_refactor", "/memory/single_entities"), server.requests.take(2))
    }
}
