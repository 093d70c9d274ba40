/*
 * Declares the list-based reads, bulk inserts and chunk deletes that ConversationRepository
 * implements, forwarding each call unchanged to its conversation, chunk or session-think DAO, with
 * no error catching.
 */
package com.oplus.aimemory.db.conversation

import com.oplus.aimemory.db.conversation.bean.Conversation
import com.oplus.aimemory.db.conversation.bean.ConversationChunk
import com.oplus.aimemory.db.conversation.bean.SessionThink

interface ConversationStore {
    fun getConversationsByTime(sinceTimestamp: Long, untilTimestamp: Long): List<Conversation>
    fun getChunksByConversation(conversationId: String): List<ConversationChunk>
    /**
     * Takes conversation ids, which ConversationRepository passes straight to the chunk DAO's
     * deleteByIds.
     */
    fun deleteChunksByConversations(conversationIds: List<String>)
    fun insertConversations(conversations: List<Conversation>)
    fun getAllConversations(): List<Conversation>
    fun insertSessionThinks(sessionThinks: List<SessionThink>)
    fun getConversationsBySession(sessionId: String): List<Conversation>
    fun insertChunks(chunks: List<ConversationChunk>)
    fun getAllSessionThinks(): List<SessionThink>
}
