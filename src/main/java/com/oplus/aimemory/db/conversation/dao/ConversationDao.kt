/*
 * Room access to the session_conversation table. Inserts skip rows that clash with stored ones,
 * and rows can be looked up by id, session, collection, time window or recency. deleteBySessionId
 * is the one method with a body: it reads the session's rows through getBySessionId and hands each
 * one to delete.
 */
package com.oplus.aimemory.db.conversation.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.oplus.aimemory.db.conversation.bean.Conversation

@Dao
interface ConversationDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAll(conversations: List<Conversation>)

    @Query("SELECT * FROM session_conversation WHERE id = :id")
    fun getById(id: String): Conversation?

    @Query("SELECT * FROM session_conversation WHERE session_id = :sessionId")
    fun getBySessionId(sessionId: String): List<Conversation>

    /**
     * Deletes one row per call, so a session with n conversations issues n deletes. An unknown
     * sessionId finds an empty list and deletes nothing.
     */
    suspend fun deleteBySessionId(sessionId: String) {
        val conversations = getBySessionId(sessionId)
        conversations.forEach { delete(it) }
    }

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(conversation: Conversation)

    /**
     * Returns the row with the greatest timestamp, or null when the table is empty.
     */
    @Query("SELECT * FROM session_conversation ORDER BY timestamp DESC LIMIT 1")
    fun getLatest(): Conversation?

    // 获取所有记录
    @Query("SELECT * FROM session_conversation")
    fun getAll(): List<Conversation>
    @Delete
    fun delete(conversation: Conversation)

    @Query("DELETE FROM session_conversation WHERE id IN (:queryIds) AND session_id = :sessionId")
    fun deleteByIdsAndSession(queryIds: List<String>, sessionId: String)

    /**
     * The window is half-open, so a row stamped exactly at untilTimestamp is excluded. Adjacent
     * ranges such as [0,100) and [100,200) therefore never return the same row.
     */
    @Query("SELECT * FROM session_conversation WHERE timestamp >= :sinceTimestamp AND timestamp < :untilTimestamp ORDER BY timestamp ASC")
    fun getByTimeRange(sinceTimestamp: Long, untilTimestamp: Long): List<Conversation>

    @Query("SELECT * FROM session_conversation WHERE collection_id = :collectionId order by id")
    fun getByCollectionId(collectionId: String): List<Conversation>
}
