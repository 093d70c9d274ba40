package com.oplus.aimemory.db

import android.app.Application
import com.oplus.aimemory.db.conversation.ConversationRepository
import com.oplus.aimemory.db.conversation.bean.Conversation
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConversationRepositoryTest {

    @Test
    fun savedConversation_isReadBack(): Unit = onDbThread {
        val repository = ConversationRepository.getInstance(appContext())
        val conversation = Conversation(queryContent = "what did I save?", answerContent = "a receipt", sessionId = "s1")

        repository.addConversation(conversation)

        val read = repository.findConversationById(conversation.id)
        assertEquals("what did I save?", read?.queryContent)
        assertEquals("a receipt", read?.answerContent)
    }
}
