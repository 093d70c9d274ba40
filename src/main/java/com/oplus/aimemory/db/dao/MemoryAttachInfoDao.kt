/*
 * Stores memory_attachinfo rows keyed by memory id, together with their download flag is_sync and
 * sync_time. It also reads memories joined to those rows as MemoryWithAttachInfo. Several methods
 * run identical SQL under different names, in blocking or suspend form; the suspend ones run
 * through Room coroutines and the blocking ones belong off the main thread. Inserts replace rows
 * on key conflict.
 */
package com.oplus.aimemory.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.oplus.aimemory.db.bean.MemoryWithAttachInfo
import com.oplus.aimemory.db.table.MemoryAttachInfo

@Dao
/**
 * Room DAO for [MemoryAttachInfo] and memory-with-attachment queries.
 */
interface MemoryAttachInfoDao {

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAttachInfo(attachInfo: MemoryAttachInfo)

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAttachInfos(attachInfos: List<MemoryAttachInfo>)

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveAttachInfo(attachInfo: MemoryAttachInfo)

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveAttachInfos(attachInfos: List<MemoryAttachInfo>)

    @Delete
    fun deleteAttachInfo(attachInfo: MemoryAttachInfo)

    /**
     * This is an inner join, so a memory with no attachinfo row, or an attachinfo row whose memory
     * is missing, yields nothing.
     */
    @Transaction
    @Query("SELECT * FROM memory INNER JOIN memory_attachinfo " +
            "ON memory.memory_id = memory_attachinfo.memory_id WHERE memory.memory_id IN (:memoryIds)")
    suspend fun loadMemoriesWithInfo(memoryIds: List<String>): List<MemoryWithAttachInfo>

    /**
     * Room returns the first matching row, or null when none match.
     */
    @Transaction
    @Query("SELECT * FROM memory_attachinfo WHERE memory_id = :memoryId")
    fun getAttachInfo(memoryId: String): MemoryAttachInfo?

    @Transaction
    @Query("SELECT * FROM memory_attachinfo")
    fun getAllAttachInfos(): List<MemoryAttachInfo>

    /**
     * limitCount 20 with offset 40 returns at most the 41st to 60th rows.
     */
    @Transaction
    @Query("SELECT * FROM memory_attachinfo LIMIT :limitCount OFFSET :offset")
    suspend fun getAttachInfosPage(limitCount: Int, offset: Int): List<MemoryAttachInfo>

    @Transaction
    @Query("SELECT * FROM memory_attachinfo WHERE memory_id IN (:memoryIds)")
    fun getAttachInfosByIds(memoryIds: List<String>): List<MemoryAttachInfo>

    @Transaction
    @Query("SELECT * FROM memory_attachinfo WHERE memory_id IN (:memoryIds)")
    suspend fun loadAttachInfos(memoryIds: List<String>): List<MemoryAttachInfo>

    @Transaction
    @Query("SELECT * FROM memory_attachinfo WHERE memory_id IN (:memoryIds)")
    suspend fun loadAttachInfoList(memoryIds: List<String>): List<MemoryAttachInfo>

    @Transaction
    @Query("SELECT COUNT(*) FROM memory_attachinfo")
    suspend fun countAllAttachInfos(): Int

    @Transaction
    @Query("SELECT memory_id FROM memory_attachinfo")
    fun getMemoryIds(): List<String>

    @Transaction
    @Query("DELETE FROM memory_attachinfo WHERE memory_id IN (:memoryIds)")
    fun deleteAttachInfos(memoryIds: List<String>)

    @Transaction
    @Query("DELETE FROM memory_attachinfo WHERE memory_id = :memoryId")
    fun deleteByMemoryId(memoryId: String)

    /**
     * Passing true stamps sync_time with the current Unix time in seconds. Passing false resets
     * is_sync and keeps the old sync_time.
     */
    @Transaction
    @Query("UPDATE memory_attachinfo SET is_sync = :downloaded, sync_time = CASE WHEN :downloaded THEN strftime('%s','now') ELSE sync_time END WHERE memory_id IN (:memoryIds)")
    suspend fun updateDownloaded(memoryIds: List<String>, downloaded: Boolean)

    @Transaction
    @Update
    fun updateAttachInfo(attachInfo: MemoryAttachInfo)

    @Transaction
    @Query("SELECT EXISTS(select 1 from memory_attachinfo limit 1)")
    suspend fun hasAttachInfo(): Boolean

    /**
     * Reads from memory alone, so unlike loadMemoriesWithInfo the query does not require an
     * attachinfo row.
     */
    @Transaction
    @Query("SELECT * FROM memory WHERE memory_id IN (:memoryIds)")
    suspend fun loadMemoriesWithAttachInfo(memoryIds: List<String>): List<MemoryWithAttachInfo>

    @Transaction
    @Query("SELECT * FROM memory INNER JOIN memory_attachinfo " +
            "ON memory.memory_id = memory_attachinfo.memory_id WHERE memory.memory_id IN (:memoryIds)")
    suspend fun getMemoriesWithAttachInfo(memoryIds: List<String>): List<MemoryWithAttachInfo>

    /**
     * Returns only ids present in both tables, each once.
     */
    @Transaction
    @Query("SELECT DISTINCT memory_attachinfo.memory_id FROM memory INNER JOIN memory_attachinfo " +
            "ON memory.memory_id = memory_attachinfo.memory_id")
    suspend fun getAllAttachMemoryIds(): List<String>

    @Transaction
    @Query("SELECT DISTINCT memory_id FROM memory_attachinfo")
    suspend fun getDistinctMemoryIds(): List<String>

    /**
     * is_sync 1 is the value updateDownloaded(ids, true) writes.
     */
    @Transaction
    @Query("SELECT memory_id FROM memory_attachinfo WHERE is_sync = 1")
    suspend fun getMemoryIdsWithAttach(): List<String>

    @Transaction
    @Query("SELECT COUNT(*) FROM memory_attachinfo")
    suspend fun countAttachInfos(): Int
}
