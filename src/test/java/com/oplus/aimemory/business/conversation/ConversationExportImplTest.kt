/*
 * Stores one conversation with status 1, calls onAppInit on the conversation service obtained from
 * the Router, then reads that row back until its status is 9. The status is polled because the
 * update may land after onAppInit returns.
 */
package com.oplus.aimemory.business.conversation

import com.oplus.aimemory.business.api.conversation.ConversationApi
import com.oplus.aimemory.db.appContext
import com.oplus.aimemory.db.conversation.ConversationRepository
import com.oplus.aimemory.db.conversation.bean.Conversation
import com.oplus.aimemory.router.Router
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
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

        // -1 is also the value used for a missing row, so a lost row fails the assertion instead
        // of throwing.
        var status = -1
        for (i in 0 until 100) {
            status = runBlocking(Dispatchers.IO) { repository.findConversationById(stuck.id)?.status ?: -1 }
            if (status == 9) break
            Thread.sleep(50)
        }
        assertEquals(9, status)
    }
}
