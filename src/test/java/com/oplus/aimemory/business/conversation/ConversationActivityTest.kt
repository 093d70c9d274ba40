package com.oplus.aimemory.business.conversation

import android.app.Activity
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.oplus.aimemory.business.api.conversation.ConversationApi
import com.oplus.aimemory.db.appContext
import com.oplus.aimemory.db.conversation.ConversationRepository
import com.oplus.aimemory.db.conversation.bean.SessionThink
import com.oplus.aimemory.router.Router
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A stored session shows in the conversation screen's drawer and can be renamed and deleted there. */
@RunWith(RobolectricTestRunner::class)
class ConversationActivityTest {

    private fun waitFor(condition: () -> Boolean): Boolean {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(50)
        }
        return false
    }

    @Test
    fun drawerSession_isListedRenamedAndDeleted() {
        val context = appContext()
        val session = SessionThink(title = "passport", time = System.currentTimeMillis())
        runBlocking(Dispatchers.IO) { ConversationRepository.getInstance(context).saveSessionThink(session) }
        // Opened as the app opens it for all memories, through the Router.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        Router.getService<ConversationApi>().openPage(caller, "", "", "", false)
        val intent = shadowOf(caller).nextStartedActivity
        assertEquals(ConversationActivity::class.java.name, intent.component?.className)
        val activity = Robolectric.buildActivity(ConversationActivity::class.java, intent).setup().get()
        val viewModel = ViewModelProvider(activity)[ConversationActivityViewModel::class.java]

        viewModel.loadSessionList { }
        assertTrue(waitFor { viewModel.sessionList.value.orEmpty().any { it.sessionId == session.id && it.title == "passport" } })

        viewModel.renameSession(session.id, "passport renewal")
        assertTrue(waitFor { viewModel.sessionList.value.orEmpty().any { it.sessionId == session.id && it.title == "passport renewal" } })

        viewModel.deleteSession(session.id)
        assertTrue(waitFor { viewModel.sessionList.value.orEmpty().none { it.sessionId == session.id } })
        assertNull(runBlocking(Dispatchers.IO) { ConversationRepository.getInstance(context).findSessionThink(session.id) })
    }
}
