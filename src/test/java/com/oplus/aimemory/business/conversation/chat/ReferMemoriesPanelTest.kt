package com.oplus.aimemory.business.conversation.chat

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.oplus.aimemory.business.api.conversation.ConversationApi
import com.oplus.aimemory.business.conversation.ConversationActivity
import com.oplus.aimemory.business.conversation.R
import com.oplus.aimemory.business.mainpage.findText
import com.oplus.aimemory.business.mainpage.waitUntil
import com.oplus.aimemory.db.appContext
import com.oplus.aimemory.db.bean.DataAbstract
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.db.table.Memory
import com.oplus.aimemory.foundation.aiclient.useModelServer
import com.oplus.aimemory.router.Router
import com.oplus.aimemory.scan.wrapper.MemoryScanWrapper
import com.oplus.aimodel.standin.AiModelServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Tapping an answer's "2 memories found" opens the panel that lists the memories the answer drew on. */
@RunWith(RobolectricTestRunner::class)
class ReferMemoriesPanelTest {
    private val server = AiModelServer().start()

    @After
    fun stopServer() = server.stop()

    @Test
    fun memoriesFound_opensPanelListingThem() {
        val context = appContext()
        useModelServer(server.baseUrl)
        val repository = MemoryRepository.getInstance(context)
        val memories = listOf("Car park level 3", "Car park at the station").map { title ->
            Memory(dataSource = "test", _dataText = "ticket").apply { dataAbstract = DataAbstract(title = title, summary = "row B") }
        }
        kotlin.concurrent.thread {
            memories.forEach { memory ->
                repository.insertMemoryWithDetails(MemoryWithDetails(memory))
                MemoryScanWrapper.requestDonate(false, memory.memoryId)
                for (i in 0 until 200) {
                    if (repository.getMemory2(memory.memoryId)?.hasCreateSearchIndex == true) break
                    Thread.sleep(100)
                }
            }
        }.join()
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        Router.getService<ConversationApi>().openPage(caller, "", "", "", false)
        val activity = Robolectric.buildActivity(ConversationActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        val root = activity.window.decorView
        activity.findViewById<TextView>(R.id.search_text)!!.text = "where did I park"
        activity.findViewById<View>(R.id.search)!!.performClick()
        assertTrue(waitUntil(100) { findText(root, "2 memories found") != null })

        var found: View = findText(root, "2 memories found")!!
        while (!found.isClickable) found = found.parent as View
        found.performClick()
        assertTrue(waitUntil {
            val panel = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
            panel != null && memories.all { findText(panel, it.dataAbstract!!.title!!) != null }
        })
    }
}
