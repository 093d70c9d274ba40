/*
 * Checks MemoryClient's streaming chat against a local AI model server. setUp sets the app
 * context, starts the server and points the client at its base URL. The callback builds the answer
 * from the "message" events and releases a latch on "messageFinished" or on an error. The test
 * then checks the joined text, the finish event's requestID, and that only the chat path was
 * requested.
 */
package com.oplus.aimemory.foundation.aiclient.memoryclient

import com.google.gson.Gson
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.agent.memorychat.MemoryChatResult
import com.oplus.aimemory.foundation.aibase.StringKeyValueStore
import com.oplus.aimemory.foundation.aiclient.useModelServer
import com.oplus.aimodel.standin.AiModelServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MemoryClientTest {

    /**
     * A new server for each test instance. It is started in setUp and stopped in tearDown.
     */
    private val server = AiModelServer()

    @Before
    fun setUp() {
        AppContextHolder.setContext(RuntimeEnvironment.getApplication())
        server.start()
        // Called after start(), so baseUrl is read from a running server.
        useModelServer(server.baseUrl)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun streamRequest_streamsTheModelsAnswerToTheChatQuestion() {
        // Counted down on finish and on error, so the await below never waits out its full timeout
        // for an error.
        val finished = CountDownLatch(1)
        val answer = StringBuilder()
        var finishedData = ""
        val client = MemoryClient(RuntimeEnvironment.getApplication())
        client.setCallback(object : MemoryCallback {
            override fun onStream(data: String, event: String, extra: StringKeyValueStore?) {
                // Message events whose data contains "phase": -1 are skipped. Every other message
                // adds the first choice's delta content to the answer, or nothing if there is
                // none.
                if (event == "message" && !data.contains("\"phase\": -1")) {
                    val result = Gson().fromJson(data, MemoryChatResult::class.java)
                    answer.append(result.choices?.firstOrNull()?.delta?.content ?: "")
                } else if (event == "messageFinished") {
                    finishedData = data
                    finished.countDown()
                }
            }

            override fun onError(errCode: Int, errMsg: String?): Boolean {
                // An error also releases the latch. The answer then stays empty and the equality
                // check below fails.
                finished.countDown()
                return true
            }
        })

        client.sendStreamRequest(
            """{"requestID":"r1","chatSessionID":"s1","query":"where did I park","round":1,""" +
                """"chunks":[{"memoryId":"m1","title":"Parking level B2"}]}"""
        )

        assertTrue(finished.await(10, TimeUnit.SECONDS))
        assertEquals("**where did I park**\n\n- Parking level B2\n", answer.toString())
        assertEquals("r1", Gson().fromJson(finishedData, MemoryChatResult::class.java).requestID)
        // Exactly one request, to /memory/chat, proves the stream came from one call.
        assertEquals(listOf("/memory/chat"), server.requests)
    }
}
