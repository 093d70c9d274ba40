/*
 * Moves search-history records between the cloud-sync metadata form and the local SearchHistory
 * store, through one lazily created repository. Metadata is converted with toSearchHistory,
 * optionally flagged as cloud-synced, and then written with insertSearchHistories. Before an
 * update is written, it takes the local id of any stored cloud-synced history with the same search
 * content, so the written item points at that row. The remaining functions forward reads, deletes
 * and cloud-sync-info writes, and some of them log first.
 */
package com.oplus.aimemory.cloudsync.utils

import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.cloudsync.metadata.SearchHistoryMetadata
import com.oplus.aimemory.db.bean.CloudSysInfo
import com.oplus.aimemory.db.repository.SearchHistoryListener
import com.oplus.aimemory.db.repository.SearchHistoryRepository
import com.oplus.aimemory.db.repository.impl.SearchHistoryRepository as SearchHistoryRepositoryImpl
import com.oplus.aimemory.db.table.SearchHistory
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.cloudsync.mapper.toSearchHistory

object SearchHistoryDataRepo {

    /**
     * Private and created on first use from AppContextHolder.context, so all access goes through
     * the functions below.
     */
    private val repository: SearchHistoryRepository by lazy {
        SearchHistoryRepositoryImpl.getInstance(AppContextHolder.context)
    }

    /**
     * 添加监听器
     */
    fun addListener(listener: SearchHistoryListener) {
        repository.addListener(listener)
    }

    /**
     * 移除监听器
     */
    fun removeListener(listener: SearchHistoryListener) {
        repository.removeListener(listener)
    }

    /**
     * 批量插入搜索历史
     */
    fun insertSearchHistories(insertMetadataList: List<SearchHistoryMetadata>,isCloudSync: Boolean = false) {
        // When isCloudSync is false, isCloudSynced keeps whatever value toSearchHistory gave it.
        // The flag can only force it to true, never to false.
        val searchHistories = insertMetadataList.map { metadata -> 
            metadata.toSearchHistory().apply {
                // 只在需要设置为true时才设置cloudSynced
                if (isCloudSync) {
                    this.isCloudSynced=true
                }
            }
        }
        // callFrom is fixed at 2 here, while the update functions let the caller choose it, with 2
        // as the default.
        repository.insertSearchHistories(searchHistories, 2)
    }

    /**
     * 删除云端已删除的搜索历史
     */
    fun deleteHistoriesOfRecords(recordIds: List<String>) {
        // Ids with no local row are dropped by the lookup, so only found entities are passed to
        // the delete.
        repository.deleteSearchHistories(repository.getSearchHistoriesByIds(recordIds))
    }

    /**
     * 更新搜索历史
     */
    fun updateSearchHistories(
        updateList: List<SearchHistory>,
        callFrom: Int = 2
    ) {
        // Only rows returned by getSearchHistories(true) are candidates, keyed by searchContent.
        // If two stored rows share the same content, associateBy keeps the last one.
        val oldSearchHistory = repository.getSearchHistories(true).associateBy { it.searchContent }

        // Mutates the caller's objects in place. Items whose content has no stored match keep
        // their own id. For example, an incoming "cat" takes the id of the stored "cat" row.
        updateList.forEach { searchHistory ->
            oldSearchHistory[searchHistory.searchContent]?.let { old ->
                // 保持原有的id
                searchHistory.id = old.id
            }
        }
        repository.insertSearchHistories(updateList, callFrom)
    }


    /**
     * 更新搜索历史
     */
    fun updateSearchHistoriesFromMetadata(
        updateMetadataList: List<SearchHistoryMetadata>,
        isCloudSync: Boolean = false,
        callFrom: Int = 2
    ) {
        val searchHistories = updateMetadataList.map { metadata ->
            metadata.toSearchHistory().apply {
                if (isCloudSync) {
                    this.isCloudSynced = true
                }
                // Always overwrites sysRecordId with the metadata's cloudSysRecordId, whether or
                // not isCloudSync is set.
                this.sysRecordId = metadata.cloudSysRecordId
            }
        }
        // Routes through updateSearchHistories, so the content-based id matching applies to
        // metadata updates too.
        updateSearchHistories(searchHistories, callFrom)
    }

    /**
     * 清除所有搜索历史的云同步信息
     */
    suspend fun clearCloudSysInfo() {
        AiMemoryLog.debugWithThrowable("SearchLocalDataRepo", "clearCloudSysInfo: ")
        repository.deleteAllSearchHistories()
    }

    /**
     * 删除所有已同步的历史记录
     */
    suspend fun deleteSyncedHistory() {
        AiMemoryLog.debugWithThrowable("SearchLocalDataRepo", "deleteAllSyncedHistory: ")
        repository.syncSearchHistories()
    }

    /**
     * 获取所有搜索历史id
     */
    fun getLocalRecordIds(): List<String> {
        return repository.getSearchHistoryIds()
    }

    /**
     * 获取所有搜索历史
     */
    fun getCloudSyncedHistories(): List<SearchHistory> {
        return repository.getSearchHistories(true)
    }

    /**
     * 获取搜索历史数量
     */
    fun getHistoryCount(): Int {
        return repository.getSearchHistoryCount()
    }

    /**
     * 获取所有搜索历史id
     */
    fun getSysRecordIds(): List<String> {
        // The order follows getCloudSyncedHistories, and the function returns one id per history.
        return getCloudSyncedHistories().map { it.sysRecordId }
    }

    /**
     * 根据搜索id查询搜索历史
     */
    fun getHistoriesByRecordIds(recordIds: List<String>): List<SearchHistory> {
        // Looks up by record id with getSearchHistoriesByRecordIds. getHistoriesOfRecords, below,
        // uses the id lookup getSearchHistoriesByIds instead.
        return repository.getSearchHistoriesByRecordIds(recordIds)
    }

    /**
     * 获取所有搜索历史
     */
    fun getAllHistories(): List<SearchHistory> {
        return repository.getAllSearchHistories()
    }

    /**
     * 根据id查询搜索历史
     */
    fun getHistoriesOfRecords(recordIds: List<String>): List<SearchHistory> {
        return repository.getSearchHistoriesByIds(recordIds)
    }

    /**
     * 设置搜索历史的云同步信息
     */
    suspend fun syncCloudSysInfos(cloudSysInfos: Map<String, CloudSysInfo>) {
        // The whole map is written into the log message before the update is made.
        AiMemoryLog.debugWithThrowable("SearchLocalDataRepo", "setupCloudSysInfo: $cloudSysInfos")
        repository.updateCloudSysInfos(cloudSysInfos)
    }

}
