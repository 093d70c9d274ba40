/*
 * Applies cloud changes to the local search history through SearchHistoryDataRepo. toMetadata
 * parses a record's fields JSON into SearchHistoryMetadata and copies the record's sys fields onto
 * it. The add and update hooks pass metadata straight to the repo with isCloudSync set, deletes go
 * by cloud record id, and sys info is keyed by record id. getUpdateTime reports the local search
 * time, so time comparisons for this type use when the search happened.
 */
package com.oplus.aimemory.cloudsync.merge

import com.heytap.cloudkit.libsync.netrequest.metadata.CloudMetaDataRecord
import com.oplus.aimemory.cloudsync.mapper.toCloudSysInfo
import com.oplus.aimemory.cloudsync.metadata.SearchHistoryMetadata
import com.oplus.aimemory.cloudsync.utils.SearchHistoryDataRepo
import com.oplus.aimemory.db.table.SearchHistory
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.toJsonElement

/**
 * 搜索历史合并策略
 */
class SearchHistoryMergeStrategy : BaseMergeStrategy<SearchHistoryMetadata, SearchHistory>() {

    companion object {
        private const val TAG = "SearchHistoryMergeStrategy"
    }

    override fun getLogTag(): String = TAG

    override suspend fun onCloudAdd(data: List<SearchHistoryMetadata>) {
        AiMemoryLog.debugWithThrowable(getLogTag(), "onCloudAdd, dataSize: ${data.size}")
        // isCloudSync = true tells the repo these rows come from the cloud, not from a local
        // search.
        SearchHistoryDataRepo.insertSearchHistories(data, isCloudSync = true)
    }

    override suspend fun onSetupSysInfo(data: List<SearchHistoryMetadata>) {
        AiMemoryLog.debugWithThrowable(getLogTag(), "onSetupSysInfo, dataSize: ${data.size}")
        // For a repeated sysRecordId, associateBy keeps only the last entry.
        SearchHistoryDataRepo.syncCloudSysInfos(data.map { it.toCloudSysInfo() }.associateBy { it.sysRecordId })
    }

    override suspend fun onCloudUpdate(data: List<SearchHistoryMetadata>) {
        AiMemoryLog.debugWithThrowable(getLogTag(), "onCloudUpdate, dataSize: ${data.size}")
        // Unlike the attach-info strategy, this passes an empty list on and downloads no files.
        SearchHistoryDataRepo.updateSearchHistoriesFromMetadata(data, isCloudSync = true)
    }

    override suspend fun onCloudDelete(data: List<SearchHistoryMetadata>) {
        AiMemoryLog.debugWithThrowable(getLogTag(), "onCloudDelete, dataSize: ${data.size}")
        SearchHistoryDataRepo.deleteHistoriesOfRecords(data.map { it.cloudSysRecordId })
    }

    override suspend fun getTotalDataCount(): Int = SearchHistoryDataRepo.getHistoryCount()

    override fun CloudMetaDataRecord.toMetadata(): SearchHistoryMetadata? {
        // Returns null when the fields JSON gives no SearchHistoryMetadata, and then no sys field
        // is set.
        return this.fields.toJsonElement<SearchHistoryMetadata>()?.apply {
            cloudSysRecordId = sysRecordId
            cloudSysVersion = sysVersion
            cloudSysProtocolVersion = sysProtocolVersion
            cloudSysStatus = sysStatus
            cloudSysUpdateTime = sysUpdateTime
        }
    }

    override suspend fun getDataByIds(relatedCloudIds: List<String>): List<SearchHistory> {
        return SearchHistoryDataRepo.getHistoriesOfRecords(relatedCloudIds)
    }

    override suspend fun getAllRecordIds(): List<String> = SearchHistoryDataRepo.getSysRecordIds()

    /**
     * searchTimeStamp is the local search time, not the cloud's sys update time.
     */
    override fun SearchHistory.getUpdateTime(): Long = searchTimeStamp

    override fun SearchHistory.getSysRecordId() = sysRecordId

    override fun SearchHistory.getSysVersion() = sysVersion
}
