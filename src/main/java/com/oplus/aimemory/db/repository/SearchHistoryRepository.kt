/*
 * Declares the contract for search history records: non-suspend reads and writes of SearchHistory
 * rows, a Flow that observes them, listener registration through SearchHistoryListener whose
 * onChanged signals a change, and suspend methods for cloud sync info and syncing.
 */
package com.oplus.aimemory.db.repository

import com.oplus.aimemory.db.bean.CloudSysInfo
import com.oplus.aimemory.db.table.SearchHistory

import kotlinx.coroutines.flow.Flow

/**
 * 搜索历史仓库接口。
 */
interface SearchHistoryRepository {

    fun getSearchHistories(isFull: Boolean = false): List<SearchHistory>


    /**
     * SearchHistoryListener is a fun interface, so a lambda can be passed; keep a reference to it
     * if it must later be given to removeListener.
     */
    fun addListener(listener: SearchHistoryListener)

    fun removeListener(listener: SearchHistoryListener)

    fun removeAllSearchHistories()

    fun insertSearchHistory(history: SearchHistory)

    fun updateSearchHistory(history: SearchHistory)

    fun getAllSearchHistories(): List<SearchHistory>

    fun observeSearchHistories(): Flow<List<SearchHistory>>

    fun getSearchHistoryIds(): List<String>
    fun getSearchHistoryCount(): Int
    fun getSearchHistoriesByRecordIds(recordIds: List<String>): List<SearchHistory>

    fun deleteSearchHistory(history: SearchHistory)

    fun insertSearchHistories(histories: List<SearchHistory>, callFrom: Int)

    fun deleteSearchHistories(histories: List<SearchHistory>)

    fun getSearchHistoriesBetween(sinceTimestamp: Long, untilTimestamp: Long): List<SearchHistory>

    fun getSearchHistoriesByIds(recordIds: List<String>): List<SearchHistory>

    suspend fun updateCloudSysInfos(cloudSysInfos: Map<String, CloudSysInfo>)

    suspend fun syncSearchHistories()

    suspend fun deleteAllSearchHistories()

}
