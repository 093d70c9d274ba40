package com.oplus.aimemory.business.conversation

import com.oplus.aimemory.agent.memorychat.recommend.RecommendQueryResult
import com.oplus.aimemory.business.api.conversation.ConversationApi
import com.oplus.aimemory.business.conversation.recommend.RecommendQueryAgentHelper
import com.oplus.aimemory.business.mainpage.waitUntil
import com.oplus.aimemory.db.MemoryDatabase
import com.oplus.aimemory.db.appContext
import com.oplus.aimemory.db.bean.DataAbstract
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.conversation.ConversationRepository
import com.oplus.aimemory.db.conversation.bean.Conversation
import com.oplus.aimemory.db.onDbThread
import com.oplus.aimemory.db.repository.impl.CollectionRepository
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.db.table.Memory
import com.oplus.aimemory.foundation.aiclient.useModelServer
import com.oplus.aimemory.router.Router
import com.oplus.aimemory.scan.collection.CollectionStates
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The conversation service as the app reaches it through the Router. */
@RunWith(RobolectricTestRunner::class)
class ConversationExportImplTest {

    @Test
    fun appInit_marksAnAnswerLeftRunningAsStopped() {
        val context = appContext()
        val repository = ConversationRepository.getInstance(context)
        val stuck = Conversation(queryContent = "what did I save?", sessionId = "s1", status = 1)
        runBlocking(Dispatchers.IO) { repository.addConversation(stuck) }

        Router.getService<ConversationApi>().onAppInit()

        var status = -1
        for (i in 0 until 100) {
            status = runBlocking(Dispatchers.IO) { repository.findConversationById(stuck.id)?.status ?: -1 }
            if (status == 9) break
            Thread.sleep(50)
        }
        assertEquals(9, status)
    }

    /** The model service's answer to the recommend request [requestId]: these recommends, as one finished event. */
    private fun answerRecommends(socket: Socket, requestId: String, recommends: List<String>) {
        socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: text/event-stream\r\nConnection: close\r\n\r\n" +
            "event: messageFinished\ndata: {\"code\":0,\"requestID\":\"$requestId\",\"recommends\":[${recommends.joinToString(",") { "\"$it\"" }}]}\n\n")
            .toByteArray())
    }

    /** A request's body, read off the model service's side of the connection. */
    private fun readRequest(socket: Socket): JSONObject {
        val input = socket.getInputStream().bufferedReader()
        var length = 0
        while (true) {
            val line = input.readLine() ?: break
            if (line.isEmpty()) break
            if (line.startsWith("Content-Length:", ignoreCase = true)) length = line.substringAfter(':').trim().toInt()
        }
        val body = CharArray(length)
        var read = 0
        while (read < length) read += input.read(body, read, length - read).takeIf { it > 0 } ?: break
        return JSONObject(String(body, 0, read))
    }

    @Test
    fun recommendAnswer_arrivingAfterAnotherCollectionsRequest_isStoredForItsOwnCollection() {
        val context = appContext()
        val memories = listOf("Car park", "Trip plan").map { title ->
            Memory(dataSource = "test", _dataText = title).apply { dataAbstract = DataAbstract(title = title) }
        }
        val collectionId = onDbThread {
            memories.forEach { MemoryRepository.getInstance(context).insertMemoryWithDetails(MemoryWithDetails(it)) }
            // Matched already: the start's reanalysis would match an INIT collection again and may drop its links.
            CollectionRepository.insertCollection("trip", "plans", 0, CollectionStates.FIRST_FINISHED)!!.collectionId.also {
                CollectionRepository.insertCollectionMemoryIds(it, listOf(memories[1].memoryId), 0)
            }
        }
        // The model service, answering when the test says.
        ServerSocket(0, 16, InetAddress.getLoopbackAddress()).use { server ->
            server.soTimeout = 10_000
            useModelServer("http://127.0.0.1:${server.localPort}")
            val api = Router.getService<ConversationApi>()
            // Recommends for all memories are asked, then, before they come, for the collection.
            api.initRecommendData("s1", "")
            val first = server.accept()
            val firstId = readRequest(first).getString("requestID")
            api.initRecommendData("s2", collectionId)
            server.accept().use { second ->
                readRequest(second)
                first.use { answerRecommends(it, firstId, listOf("Where did I park?")) }
                val dao = MemoryDatabase.getInstance(context).recommendQueryDao
                waitUntil { onDbThread { dao.getByCollectionAndType("", 0) ?: dao.getByCollectionAndType(collectionId, 0) } != null }
                // The answer is kept for all memories; the collection's request is still waiting for its own.
                assertEquals("Where did I park?", onDbThread { dao.getByCollectionAndType("", 0)?.queries })
                assertNull(onDbThread { dao.getByCollectionAndType(collectionId, 0) })
            }
        }
    }

    @Test
    fun storedRecommendWithAComma_isRestoredWhole() {
        val context = appContext()
        val memory = Memory(dataSource = "test", _dataText = "Car park").apply { dataAbstract = DataAbstract(title = "Car park") }
        onDbThread { MemoryRepository.getInstance(context).insertMemoryWithDetails(MemoryWithDetails(memory)) }
        val recommends = listOf("Where did I park, and on which level?", "When is the trip?")
        val api = Router.getService<ConversationApi>()
        val shown = AtomicReference<List<String>>()
        ServerSocket(0, 16, InetAddress.getLoopbackAddress()).use { server ->
            useModelServer("http://127.0.0.1:${server.localPort}")
            // The model service gives every request these recommends, the app's own preloads too, so no failed one is stored last.
            thread(isDaemon = true) {
                while (true) {
                    (try { server.accept() } catch (e: IOException) { break }).use {
                        answerRecommends(it, readRequest(it).getString("requestID"), recommends)
                    }
                }
            }
            api.initRecommendData("s1", "")
            val dao = MemoryDatabase.getInstance(context).recommendQueryDao
            // this answer stored, not the row that the class's earlier test left in the shared database
            waitUntil { onDbThread { dao.getByCollectionAndType("", 0) }?.queries.orEmpty().contains(recommends[1]) }
            // The app's next start has no recommends cached yet, so they come from the stored record.
            (RecommendQueryAgentHelper::class.java.getDeclaredField("recommendCaches").apply { isAccessible = true }
                .get(RecommendQueryAgentHelper) as MutableMap<*, *>).clear()
            RecommendQueryAgentHelper.setCallback(object : RecommendQueryAgentHelper.RecommendCallback {
                override fun onResult(recommends: List<String>, res: RecommendQueryResult) = shown.set(recommends)
                override fun onError(msg: String?) {}
            })
            api.initRecommendData("s2", "")
            waitUntil { shown.get() != null }
        }
        assertEquals(recommends, shown.get())
    }
}
