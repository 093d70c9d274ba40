/*
 * Persists attachment rows and their sync flags in the attachments table, where each row belongs
 * to a memory through its unionId column. Both inserts replace rows on key conflict. Reads select
 * by attachment id, by memory id or by page, and deletes run by memory id or attachment id.
 * Suspend members run through Room's coroutine support; the others block and belong off the main
 * thread.
 */
package com.oplus.aimemory.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.oplus.aimemory.db.table.Attachment

/**
 * Room DAO for [Attachment] persistence and attachment sync metadata.
 */
@Dao
interface AttachmentDao {
    /**
     * REPLACE deletes any row with a conflicting key and inserts the new one, so re-saving a list
     * overwrites earlier copies instead of throwing.
     */
    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAttachments(attachments: List<Attachment>)

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveAttachments(attachments: List<Attachment>)

    /**
     * Checks whether any attachment records are present.
     */
    @Transaction
    @Query("SELECT EXISTS(SELECT 1 FROM attachments LIMIT 1)")
    suspend fun hasAttachments(): Boolean

    /**
     * Counts all attachment records.
     */
    @Transaction
    @Query("SELECT COUNT(*) FROM attachments")
    suspend fun countAttachments(): Int

    @Transaction
    @Query("SELECT * FROM attachments WHERE attachmentId IN (:attachmentIds)")
    fun getAttachmentsByIds(attachmentIds: List<String>): List<Attachment>

    /**
     * Rows are skipped by offset: limitCount 50 with offset 100 returns at most the 101st to 150th
     * rows.
     */
    @Transaction
    @Query("SELECT * FROM attachments LIMIT :limitCount OFFSET :offset")
    suspend fun getAttachmentsPage(limitCount: Int, offset: Int): List<Attachment>

    @Transaction
    @Query("SELECT * FROM attachments WHERE unionId IN (:memoryIds)")
    suspend fun getAttachmentsByMemoryIds(memoryIds: List<String>): List<Attachment>

    @Transaction
    @Query("SELECT * FROM attachments WHERE unionId IN (:memoryIds)")
    suspend fun getMemoryAttachments(memoryIds: List<String>): List<Attachment>

    @Transaction
    @Query("DELETE FROM attachments WHERE unionId IN (:memoryIds)")
    fun deleteByMemoryIds(memoryIds: List<String>)

    @Transaction
    @Query("DELETE FROM attachments WHERE unionId = :memoryId")
    fun deleteByMemoryId(memoryId: String)

    @Transaction
    @Query("DELETE FROM attachments")
    suspend fun clearAll()

    @Transaction
    @Query("DELETE FROM attachments where attachmentId=:attachmentId")
    fun deleteAttachment(attachmentId: String)

    /**
     * Passing true stores the current Unix time in seconds in sync_time. Passing false clears
     * is_sync but keeps the previous sync_time. An empty id list matches no row.
     */
    @Transaction
    @Query("UPDATE attachments SET is_sync = :synced, sync_time = CASE WHEN :synced THEN strftime('%s','now') ELSE sync_time END WHERE attachmentId IN (:attachmentIds)")
    suspend fun updateSyncStatus(attachmentIds: List<String>, synced: Boolean)
}
