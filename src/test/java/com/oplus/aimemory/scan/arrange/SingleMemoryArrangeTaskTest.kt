/*
 * Runs memory arrangement against a local AiModelServer whose address useModelServer sets. The
 * first test reanalyses two stored memories through MemoryScanWrapper.requestArrangeMemory. It
 * polls until their l2 labels appear, then checks the stored abstract, entities, labels, scene
 * type and the server's first request paths. The second test stops the server and hands
 * requestArrangeInPackage a memory that was never stored. It expects the AwaitedResult callback to
 * complete with a failure.
 */
package com.oplus.aimemory.scan.arrange

import com.oplus.aimemory.db.appContext
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.db.table.Memory
import com.oplus.aimemory.foundation.aiclient.useModelServer
import com.oplus.aimemory.scan.wrapper.MemoryScanWrapper
import com.oplus.aimemory.task.ResultCallback
import com.oplus.aimodel.standin.AiModelServer
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A task's callback, its outcome awaited: the data it got, or its error. */
internal class AwaitedResult : ResultCallback<MemoryWithDetails> {
    /**
     * CompletableDeferred keeps only its first completion, so a test awaiting outcome sees
     * whichever callback fired first.
     */
    val outcome = CompletableDeferred<Result<MemoryWithDetails?>>()

    override fun onSuccess(data: MemoryWithDetails?) {
        outcome.complete(Result.success(data))
    }

    override fun onError(code: Int, msg: String?, extra: Any?) {
        // An error becomes a failed Result carrying the code and message, which callers check with
        // isFailure or getOrThrow.
        outcome.complete(Result.failure(AssertionError("task failed: $code $msg")))
    }
}

@RunWith(RobolectricTestRunner::class)
class SingleMemoryArrangeTaskTest {

    /**
     * JUnit creates one test instance per test, so each test starts its own server, and tearDown
     * stops it.
     */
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

        // the labels are what the task stores last, after the memory's row (state 2)
        withTimeout(20_000) { while (repository.getMemoryWithDetails(memory.memoryId)!!.labels.none { it.labelType == "l2_labels" }) delay(100) }
        val details = repository.getMemoryWithDetails(memory.memoryId)!!
        assertEquals("Dinner with Ana at Casa", details.memory.dataAbstract?.title)
        assertEquals("Dinner with Ana at Casa Rio on 12 May.", details.memory.dataAbstract?.summary)
        assertEquals(listOf("12"), details.entities.map { it.content })
        // Only the first two request paths are checked, in order: the refactor call comes before
        // the entity call.
        assertEquals(listOf("/memory/memories_refactor", "/memory/single_entities"), server.requests.take(2))

        // another text, with a phone number masked on the way to the model
        val other = Memory(dataSource = "test", _dataText = "Call the plumber on 13812345678 about the kitchen sink.")
        repository.insertMemoryWithDetails(MemoryWithDetails(other))
        MemoryScanWrapper.requestArrangeMemory(other.memoryId, reason = "reanalyze_button")
        withTimeout(20_000) { while (repository.getMemoryWithDetails(other.memoryId)!!.labels.none { it.labelType == "l2_labels" }) delay(100) }
        val otherDetails = repository.getMemoryWithDetails(other.memoryId)!!
        assertEquals("Call the plumber on 13812345678 about the kitchen sink.", otherDetails.memory.dataAbstract?.summary)
        val labels = listOf(details, otherDetails).map { d -> d.labels.filter { it.labelType == "l2_labels" }.map { it.labelName }.toSet() }
        // Both memories get at least one l2 label and share none, so the labels follow each text.
        assertTrue(labels.toString(), labels.all { it.isNotEmpty() } && labels[0].intersect(labels[1]).isEmpty())
        assertEquals("[\"text\"]", otherDetails.memory.sceneType)
    }

    @Test
    fun failedAnalysis_ofAMemoryDeletedMeanwhile_reportsTheErrorToTheCaller(): Unit = runBlocking(Dispatchers.IO) {
        appContext()
        // the model service can't be reached
        useModelServer(server.baseUrl)
        // Stopping the server after pointing the client at it makes every model request fail.
        server.stop()
        // a shared memory handed over with its details, no longer stored (deleted) when its analysis fails
        val memory = Memory(dataSource = "test", _dataText = "Dinner with Ana at Casa Rio on 12 May.")

        val callback = AwaitedResult()
        // The memory is handed over as details and was never inserted, so it is absent from the
        // repository when the failure is reported.
        MemoryScanWrapper.requestArrangeInPackage(memory.memoryId, null, MemoryWithDetails(memory), callback)

        assertTrue(withTimeout(20_000) { callback.outcome.await() }.isFailure)
    }
}
