/*
 * Follows a stored conversation session through ConversationActivity. The session is saved through
 * the repository, and the screen is opened via the Router as the app does. The drawer is opened
 * from the history menu item, and the session is renamed through the long-press popup and dialog.
 * Deletion goes through the view model. Each step is checked both on screen or in the view model
 * and in the repository.
 */
package com.oplus.aimemory.business.conversation

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.garberex.appcompat.edittext.COUIInputView
import com.garberex.appcompat.poplist.COUIPopupListWindow
import com.oplus.aimemory.business.api.conversation.ConversationApi
import com.oplus.aimemory.business.mainpage.findText
import com.oplus.aimemory.db.appContext
import com.oplus.aimemory.db.conversation.ConversationRepository
import com.oplus.aimemory.db.conversation.bean.SessionThink
import com.oplus.aimemory.foundation.aiclient.useModelServer
import com.oplus.aimemory.router.Router
import com.oplus.aimodel.standin.AiModelServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A stored session shows in the conversation screen's drawer and can be renamed and deleted there. */
@RunWith(RobolectricTestRunner::class)
class ConversationActivityTest {

    /**
     * Polls up to 100 times, 50 ms apart, about 5 seconds in all, idling the main looper before
     * each check so that posted UI work runs. Returns false on timeout, so the caller's assertTrue
     * fails.
     */
    private fun waitFor(condition: () -> Boolean): Boolean {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(50)
        }
        return false
    }

    private val server = AiModelServer().start()

    @After
    fun stopServer() = server.stop()

    @Test
    fun drawerSession_isListedRenamedAndDeleted() {
        val context = appContext()
        useModelServer(server.baseUrl) // the new name passes the model's security check
        val session = SessionThink(title = "passport", time = System.currentTimeMillis())
        // The session is saved on an IO thread before the activity starts, so the drawer can find
        // it on its first load.
        runBlocking(Dispatchers.IO) { ConversationRepository.getInstance(context).saveSessionThink(session) }
        // Opened as the app opens it for all memories, through the Router.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        Router.getService<ConversationApi>().openPage(caller, "", "", "", false)
        // Robolectric records the start on the caller instead of launching it. The test checks the
        // target class and then builds ConversationActivity from that exact intent.
        val intent = shadowOf(caller).nextStartedActivity
        assertEquals(ConversationActivity::class.java.name, intent.component?.className)
        val activity = Robolectric.buildActivity(ConversationActivity::class.java, intent).setup().get()
        // With the activity as owner, ViewModelProvider hands back the instance already stored for
        // this class, if the activity created one.
        val viewModel = ViewModelProvider(activity)[ConversationActivityViewModel::class.java]

        // The history button opens the drawer, which lists the session.
        shadowOf(activity).clickMenuItem(R.id.session_history)
        val drawer = activity.findViewById<View>(R.id.drawer_list)!!
        assertTrue(waitFor { findText(drawer, "passport") != null })

        // Renamed as the user does: long press, "Rename", type the new name into the dialog's input box, save.
        var item: View = findText(drawer, "passport")!!
        // The matching text view may be a child of the row, so the walk climbs parents until one
        // is long-clickable.
        while (!item.isLongClickable) item = item.parent as View
        item.performLongClick()
        (shadowOf(activity.application).latestPopupWindow as COUIPopupListWindow).listView.performItemClick(null, 0, 0)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<COUIInputView>(R.id.input_first)!!.editText.setText("passport renewal")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(waitFor { findText(drawer, "passport renewal") != null })
        assertEquals("passport renewal",
            runBlocking(Dispatchers.IO) { ConversationRepository.getInstance(context).findSessionThink(session.id)?.title })

        // Deletion is driven through the view model, not the drawer UI, and the wait covers its
        // asynchronous update of sessionList.
        viewModel.deleteSession(session.id)
        assertTrue(waitFor { viewModel.sessionList.value.orEmpty().none { it.sessionId == session.id } })
        assertNull(runBlocking(Dispatchers.IO) { ConversationRepository.getInstance(context).findSessionThink(session.id) })
    }
}
