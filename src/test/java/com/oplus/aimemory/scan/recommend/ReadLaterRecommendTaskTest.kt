/*
 * Drives the daily recommend alarm end to end against a local model server and checks what it
 * stores. Three labelled memories are inserted with states 2, 2 and 1, the recommend broadcast is
 * sent, and the test polls the topic repository until a "Travel" topic appears. It then reads the
 * recommends table directly. It expects one "article" row whose JSON names Travel and exactly the
 * two state-2 memories, while the state-1 "Cooking" label gets no topic.
 */
package com.oplus.aimemory.scan.recommend

import android.content.Intent
import com.oplus.aimemory.db.MemoryDatabase
import com.oplus.aimemory.db.appContext
import com.oplus.aimemory.db.bean.DataAbstract
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.db.repository.impl.RecommendTopicRepository
import com.oplus.aimemory.db.table.Label
import com.oplus.aimemory.db.table.LabelType
import com.oplus.aimemory.db.table.Memory
import com.oplus.aimemory.foundation.aiclient.useModelServer
import com.oplus.aimemory.idlescan.makeDeviceIdle
import com.oplus.aimodel.standin.AiModelServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ReadLaterRecommendTaskTest {

    /**
     * Started when the instance is made; JUnit builds a fresh instance per test, so each test gets
     * its own server, which tearDown stops.
     */
    private val server = AiModelServer().start()

    @After
    fun tearDown() = server.stop()

    @Test
    fun recommendAlarm_storesTheInsightTopicOfAnalysedMemories() {
        val context = appContext()
        // Points the app's model client at this server before the alarm fires, so every recommend
        // request it makes lands in server.requests.
        useModelServer(server.baseUrl)
        makeDeviceIdle(context)
        // two analysed memories under "Travel", one not yet analysed under "Cooking"
        val repository = MemoryRepository.getInstance(context)
        val memories = listOf(Triple("Lisbon hotel", "Travel", 2), Triple("Porto trains", "Travel", 2), Triple("Soup", "Cooking", 1))
            .map { (title, label, state) ->
                Memory(dataSource = "test", _dataText = title).apply {
                    dataAbstract = DataAbstract(title = title, summary = "$title booked")
                    this.state = state
                } to label
            }
        runBlocking(Dispatchers.IO) {
            memories.forEach { (memory, label) ->
                repository.insertMemoryWithDetails(MemoryWithDetails(memory))
                repository.updateMemoryLabels(memory.memoryId, listOf(Label(labelName = label, labelType = LabelType.NARROW)), 0)
            }
        }

        // the daily recommend alarm
        context.sendBroadcast(Intent("com.oplus.aimemory.action.trigger.recommend").setPackage(context.packageName))
        // Robolectric queues broadcast delivery on the main looper; idling it here makes the
        // receiver run before the polling starts.
        ShadowLooper.idleMainLooper()

        runBlocking(Dispatchers.IO) {
            // submitted, then fetched after the agent's 20 s poll interval
            val topics = RecommendTopicRepository.getInstance(context)
            // Checks every 200 ms; if no Travel topic exists after 60 s, withTimeout throws and
            // the test fails.
            withTimeout(60_000) { while (topics.getTopicByName("Travel") == null) delay(200) }
            assertNull(topics.getTopicByName("Cooking"))
            val rows = MemoryDatabase.getInstance(context).openHelper.readableDatabase
                .query("SELECT type, recommends FROM recommends").use { c ->
                    generateSequence { if (c.moveToNext()) c.getString(0) to JSONObject(c.getString(1)) else null }.toList()
                }
            assertEquals(listOf("article"), rows.map { it.first })
            assertEquals("Travel", rows[0].second.getString("topicName"))
            val ids = rows[0].second.getJSONArray("memoryIds")
            // Compared as sets, so the order of ids in the JSON array does not matter.
            assertEquals(memories.take(2).map { it.first.memoryId }.toSet(), (0 until ids.length()).map { ids.getString(it) }.toSet())
            // the app's own idle pass may analyse the third memory meanwhile; the insight asks twice
            assertEquals(listOf("/memory/recommend", "/memory/recommend"), server.requests.filter { it.endsWith("/recommend") })
        }
    }
}
