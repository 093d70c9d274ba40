/*
 * Stores search_history records and reads them ordered by create_time or last_sync_time, as lists
 * or as a Flow. Records are soft-marked through is_delete. clearAll removes marked rows still at
 * last_sync_time 0, purgeHistories removes all marked rows, and deleteAllHistories empties the
 * table.
 */
package com.oplus.aimemory.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.oplus.aimemory.db.table.SearchHistory
import kotlinx.coroutines.flow.Flow

@Dao

/**
 * Room DAO for [SearchHistory] persistence and history maintenance.
 */
interface SearchHistoryDao {
    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertHistory(searchHistory: SearchHistory)

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertHistories(histories: List<SearchHistory>)

    @Transaction
    @Update
    fun updateHistory(searchHistory: SearchHistory)

    @Transaction
    @Delete
    fun deleteHistories(histories: List<SearchHistory>)

    /**
     * Oldest first.
     */
    @Transaction
    @Query("SELECT record_id FROM search_history ORDER BY create_time ASC")
    fun getAllRecordIds(): List<String>

    @Transaction
    @Query("SELECT * FROM search_history ORDER BY create_time ASC")
    fun getAllHistories(): List<SearchHistory>

    @Transaction
    @Query("SELECT * FROM search_history WHERE record_id IN (:recordIds)")
    fun getHistoriesByRecordIds(recordIds: List<String>): List<SearchHistory>

    @Query("SELECT * FROM search_history WHERE record_id IN (:recordIds)")
    fun getHistoriesByIds(recordIds: List<String>): List<SearchHistory>

    /**
     * Newest first.
     */
    @Transaction
    @Query("SELECT * FROM search_history ORDER BY create_time DESC")
    fun getRecentHistories(): List<SearchHistory>

    @Transaction
    @Query("SELECT * FROM search_history ORDER BY LAST_SYNC_TIME DESC")
    fun getHistoriesList(): List<SearchHistory>

    /**
     * Emits the newest-first list again after each change to search_history.
     */
    @Transaction
    @Query("SELECT * FROM search_history ORDER BY create_time DESC")
    fun observeHistories(): Flow<List<SearchHistory>>

    /**
     * Both bounds are inclusive.
     */
    @Transaction
    @Query("SELECT * FROM search_history WHERE create_time BETWEEN :sinceTimestamp AND :untilTimestamp")
    fun getHistoriesBetween(sinceTimestamp: Long, untilTimestamp: Long): List<SearchHistory>

    // 获取记录总数
    @Transaction
    @Query("SELECT COUNT(*) FROM search_history")
    fun countHistories(): Int

    @Transaction
    @Query("SELECT COUNT(*) FROM search_history")
    fun countAllHistories(): Int


    @Transaction
    @Query("DELETE FROM search_history")
    fun deleteAllHistories()

    /**
     * Marked rows with a nonzero last_sync_time survive this delete, though purgeHistories removes
     * them.
     */
    @Transaction
    @Query("DELETE FROM search_history WHERE is_delete = 1 AND last_sync_time = 0")
    suspend fun clearAll()

    @Transaction
    @Query("DELETE FROM search_history WHERE is_delete = 1")
    fun purgeHistories()
}
