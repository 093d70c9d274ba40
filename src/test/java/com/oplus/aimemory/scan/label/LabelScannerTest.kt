/*
 * Runs the idle scan's A-label pass on one analysed memory that has a screenshot file, against the
 * local AiModelServer. It checks that one a2 label is stored and that the screenshot's bytes
 * appear under cacheDir/transmit. It also checks that a delete request reached the service.
 */
package com.oplus.aimemory.scan.label

import com.oplus.aimemory.db.appContext
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.db.table.Memory
import com.oplus.aimemory.foundation.aiclient.useModelServer
import com.oplus.aimemory.idlescan.IdleScanManager
import com.oplus.aimemory.idlescan.makeDeviceIdle
import com.oplus.aimodel.standin.AiModelServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LabelScannerTest {

    private val server = AiModelServer().start()

    @After
    fun tearDown() = server.stop()

    @Test
    fun labelPass_uploadsTheScreenshot_andStoresTheServicesALabel(): Unit = runBlocking(Dispatchers.IO) {
        val context = appContext()
        makeDeviceIdle(context)
        useModelServer(server.baseUrl)
        // Three arbitrary bytes are enough, because the test only compares the uploaded copy byte
        // for byte.
        val shot = File(context.filesDir, "shot.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val repository = MemoryRepository.getInstance(context)
        val memory = Memory(dataSource = "test", _dataText = "tickets for the philharmonic", screenshot = shot.path)
            .apply { state = 2 }
        repository.insertMemoryWithDetails(MemoryWithDetails(memory))

        // the A-label pass (8) of the idle scan; a pass runs its tasks in no fixed order (equal priorities),
        // so a memory submitted in one pass may get its labels in the next
        repeat(2) { IdleScanManager.runScanWork(8) }

        val labels = repository.getMemoryWithDetails(memory.memoryId)!!.labels
        // Exactly one label, compared as a name and type pair.
        assertEquals(listOf("philharmonic" to "a2_labels"), labels.map { it.labelName to it.labelType })
        // the screenshot went to object storage (the AI-unit uploader) before the submit
        assertTrue(File(context.cacheDir, "transmit").walk().any { it.isFile && it.readBytes().contentEquals(shot.readBytes()) })
        // labelled memories are then dropped from the service
        assertTrue("/memory/a_label_delete" in server.requests)
    }
}
