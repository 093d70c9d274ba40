package com.oplus.aimemory.business.conversation.chat

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.oplus.aimemory.business.api.conversation.ConversationApi
import com.oplus.aimemory.business.conversation.ConversationActivity
import com.oplus.aimemory.business.conversation.R
import com.oplus.aimemory.business.mainpage.findText
import com.oplus.aimemory.business.mainpage.waitUntil
import com.oplus.aimemory.foundation.aiclient.useModelServer
import com.oplus.aimemory.router.Router
import com.oplus.aimodel.standin.AiModelServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Once a question is asked, the chat screen shows it in the chat list above the input row at the bottom. */
@RunWith(RobolectricTestRunner::class)
class ChatScreenLayoutTest {
    private val server = AiModelServer().start()

    @After
    fun stopServer() = server.stop()

    private fun top(view: View) = IntArray(2).also { view.getLocationOnScreen(it) }[1]

    @Test
    fun question_isShownAboveTheInputRow() {
        useModelServer(server.baseUrl)
        // Opened as the app opens it for all memories, through the Router.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        Router.getService<ConversationApi>().openPage(caller, "", "", "", false)
        val activity = Robolectric.buildActivity(ConversationActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        val input = activity.findViewById<TextView>(R.id.search_text)!!
        input.text = "where did I park"
        activity.findViewById<View>(R.id.search)!!.performClick()

        val list = activity.findViewById<View>(R.id.chat_list)!!
        val row = activity.findViewById<View>(R.id.search_layout)!!
        assertTrue("the question is not shown in the chat list", waitUntil { findText(list, "where did I park") != null })
        val question = findText(list, "where did I park")!!
        assertTrue("the chat list is not above the input row", list.height > 0 && top(list) + list.height <= top(row))
        assertTrue("the question is drawn over the input box", top(question) + question.height <= top(input))
    }
}
