/*
 * Implements the search history repository over the shared MemoryDatabase, as one process-wide
 * instance built with double-checked locking. Most reads delegate straight to the search history
 * DAO. Most insert, update and delete methods then call notifyDataChanged, which invokes every
 * registered SearchHistoryListener while holding the listener lock. A batch insert skips that call
 * when it passes a non-zero callFrom. deleteAllSearchHistories, syncSearchHistories and
 * updateCloudSysInfos write without notifying.
 */
package com.oplus.aimemory.db.repository.impl

import android.content.Context
import com.oplus.aimemory.db.MemoryDatabase
import com.oplus.aimemory.db.bean.CloudSysInfo
import com.oplus.aimemory.db.repository.SearchHistoryListener
import com.oplus.aimemory.db.table.SearchHistory
import com.oplus.aimemory.debug.AiMemoryLog
import kotlinx.coroutines.flow.Flow

internal class SearchHistoryRepository private constructor(context: Context) :
    com.oplus.aimemory.db.repository.SearchHistoryRepository {

    companion object {
        private const val TAG = "SearchHistoryRepository"

        @Volatile
        private var instance: SearchHistoryRepository? = null

        fun getInstance(context: Context): SearchHistoryRepository {
            return instance
                ?: synchronized(this) {
                    // The second null check inside the lock stops a thread that waited on the lock
                    // from building another instance.
                    instance ?: SearchHistoryRepository(context).also { repository ->
                        instance = repository
                    }
                }
        }
    }

    private val database: MemoryDatabase = MemoryDatabase.getInstance(context)
    /**
     * Add, remove and the notify loop each synchronize on this list itself.
     */
    private val listeners = mutableListOf<SearchHistoryListener>()

    private fun notifyDataChanged(callFrom: Int = 0) {
        AiMemoryLog.debugWithThrowable(
            TAG, "notifyDataChanged, listenerSize: ${listeners.size}, callFrom: $callFrom"
        )
        if (!shouldNotify(callFrom)) return
        // Listeners run on the calling thread while the lock is held, so add or remove calls from
        // another thread wait until every onChanged returns.
        synchronized(listeners) {
            listeners.forEach {
                it.onChanged()
            }
        }
    }

    // Only changes from the default caller (0) are passed on to the listeners
    private fun shouldNotify(callFrom: Int): Boolean {
        return callFrom == 0
    }


    override suspend fun deleteAllSearchHistories() {
        database.searchHistoryDao.clearAll()
    }

    override fun deleteSearchHistory(history: SearchHistory) {
        database.searchHistoryDao.deleteHistories(listOf(history))
        notifyDataChanged()
    }

    override fun deleteSearchHistories(histories: List<SearchHistory>) {
        // An empty list skips both the DAO call and the notification.
        if (histories.isNotEmpty()) {
            database.searchHistoryDao.deleteHistories(histories)
            notifyDataChanged()
        }
    }

    override fun getSearchHistoryCount(): Int {
        return database.searchHistoryDao.countHistories()
    }

    override fun getSearchHistoriesBetween(sinceTimestamp: Long, untilTimestamp: Long): List<SearchHistory> {
        return database.searchHistoryDao.getHistoriesBetween(sinceTimestamp, untilTimestamp)
    }

    override fun getSearchHistories(isFull: Boolean): List<SearchHistory> {
        return if (isFull) {
            database.searchHistoryDao.getRecentHistories()
        } else {
            database.searchHistoryDao.getHistoriesList()
        }
    }

    override fun getSearchHistoryIds(): List<String> {
        return database.searchHistoryDao.getAllRecordIds()
    }

    override fun getAllSearchHistories(): List<SearchHistory> {
        return database.searchHistoryDao.getAllHistories()
    }

    override fun observeSearchHistories(): Flow<List<SearchHistory>> {
        return database.searchHistoryDao.observeHistories()
    }

    override suspend fun syncSearchHistories() {
        database.searchHistoryDao.purgeHistories()
    }

    override fun getSearchHistoriesByIds(recordIds: List<String>): List<SearchHistory> {
        return database.searchHistoryDao.getHistoriesByIds(recordIds)
    }

    override fun getSearchHistoriesByRecordIds(recordIds: List<String>): List<SearchHistory> {
        return database.searchHistoryDao.getHistoriesByRecordIds(recordIds)
    }

    override fun insertSearchHistory(history: SearchHistory) {
        database.searchHistoryDao.insertHistory(history)
        notifyDataChanged()
    }

    override fun updateSearchHistory(history: SearchHistory) {
        database.searchHistoryDao.updateHistory(history)
        notifyDataChanged()
    }

    override fun removeAllSearchHistories() {
        database.searchHistoryDao.deleteAllHistories()
        notifyDataChanged()
    }

    /**
     * A non-zero callFrom, such as 1, stores the rows without calling any listener, while 0
     * notifies the same way the other writes do.
     */
    override fun insertSearchHistories(histories: List<SearchHistory>, callFrom: Int) {
        database.searchHistoryDao.insertHistories(histories)
        notifyDataChanged(callFrom)
    }

    override suspend fun updateCloudSysInfos(cloudSysInfos: Map<String, CloudSysInfo>) {
        // Rows are fetched by the map's keys and matched back through sysRecordId. A row whose
        // sysRecordId is not a key yields null and is dropped by mapIndexedNotNull, so only
        // matched rows are rewritten.
        val searchHistories = database.searchHistoryDao.getHistoriesByIds(cloudSysInfos.keys.toList())
        val modifiedSearchHistories = searchHistories.mapIndexedNotNull { index, item ->
            AiMemoryLog.debugWithThrowable(TAG, "setupCloudSysInfo: $index==>$item")
            // copy keeps every other field as stored and replaces only the four sync fields.
            cloudSysInfos[item.sysRecordId]?.let { cloudSysInfo ->
                item.copy(
                    sysVersion = cloudSysInfo.sysVersion,
                    sysProtocolVersion = cloudSysInfo.sysProtocolVersion,
                    sysStatus = cloudSysInfo.sysStatus,
                    sysUpdateTime = cloudSysInfo.sysUpdateTime
                )
            }
        }
        // Writes back through insertHistories directly, with no notifyDataChanged call.
        database.searchHistoryDao.insertHistories(modifiedSearchHistories)
    }

    override fun removeListener(listener: SearchHistoryListener) {
        synchronized(listeners) {
            listeners.remove(listener)
        }
    }

    override fun addListener(listener: SearchHistoryListener) {
        synchronized(listeners) {
            // A listener that is already registered is not added twice, so it gets one onChanged
            // per notification.
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
        }
    }

    /**
     * Counts through countAllHistories, a separate query from the countHistories call used by
     * getSearchHistoryCount.
     */
    fun getUnsyncedCount(): Int {
        return database.searchHistoryDao.countAllHistories()
    }
}
