/*
 * Room data-access interface for the session_conversation_chunk table. It offers a bulk insert,
 * deletes keyed by session_id or by a list of conversationId values, and a lookup of chunks by
 * conversationId.
 */
package com.oplus.aimemory.db.conversation.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.oplus.aimemory.db.conversation.bean.ConversationChunk

@Dao
interface ConversationChunkDao {

    /**
     * Rows whose key clashes with a stored row are skipped without error, so inserting the same
     * chunks again leaves the stored ones unchanged.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAll(conversationChunks: List<ConversationChunk>)

    @Query("DELETE FROM session_conversation_chunk WHERE session_id = :sessionId")
    fun deleteBySessionId(sessionId: String)

    @Query("DELETE FROM session_conversation_chunk where conversationId IN (:conversationIds)")
    fun deleteByIds(conversationIds: List<String>)

    @Query("SELECT * FROM session_conversation_chunk WHERE conversationId = :conversationId")
    fun getByConversationId(conversationId: String): List<ConversationChunk>
}
