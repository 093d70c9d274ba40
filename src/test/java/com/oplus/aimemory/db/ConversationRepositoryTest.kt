/*
 * Exercises ConversationRepository against the Robolectric database on the db thread. A
 * conversation saved with addConversation is found again by its id. A chunk inserted twice keeps
 * its first stored copy, which fixes the insert's conflict behaviour: a repeated insert is ignored
 * rather than applied.
 */
package com.oplus.aimemory.db

import com.oplus.aimemory.db.conversation.ConversationRepository
import com.oplus.aimemory.db.conversation.bean.Conversation
import com.oplus.aimemory.db.conversation.bean.ConversationChunk
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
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

    @Test
    fun chunkInsertedAgain_keepsTheStoredCopy(): Unit = onDbThread {
        val repository = ConversationRepository.getInstance(appContext())
        // conversationId c-kept belongs only to this test, so the read at the end sees just this
        // chunk's rows.
        val chunk = ConversationChunk(memoryId = "m1", sessionId = "s1", conversationId = "c-kept", chunkIndexes = "0,4")

        repository.insertChunks(listOf(chunk))
        // copy changes only chunkIndexes, so this is the same chunk again with new indexes, and
        // the assertion expects 0,4 to survive.
        repository.insertChunks(listOf(chunk.copy(chunkIndexes = "5,9")))

        assertEquals(listOf("0,4"), repository.getChunksByConversation("c-kept").map { it.chunkIndexes })
    }
}
