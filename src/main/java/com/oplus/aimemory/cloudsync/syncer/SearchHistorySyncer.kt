/*
 * Backs up and restores the local search history table for the "search_history" zone, reading and
 * writing rows only through SearchHistoryDataRepo. For backup, collectDirtyRecordIds supplies
 * local record ids, loadDirtyPage turns a page of those rows into cloud records, and
 * onBackupPageResult marks accepted rows as synced and stores their cloud version. For recovery,
 * received pages go to SearchHistoryMergeStrategy. onStartSync first replaces each stored search
 * content with its SHA-256 hex form. Status is reported through the listener given to the
 * constructor.
 */
package com.oplus.aimemory.cloudsync.syncer

import com.heytap.cloudkit.libsync.netrequest.metadata.CloudBackupResponseError
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudBackupResponseRecord
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudMetaDataRecord
import com.oplus.aimemory.cloudsync.listener.SyncStatusListener
import com.oplus.aimemory.cloudsync.merge.SearchHistoryMergeStrategy
import com.oplus.aimemory.cloudsync.utils.SearchHistoryDataRepo
import com.oplus.aimemory.db.table.SearchHistory
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.utils.SignUtil
import com.oplus.aimemory.cloudsync.mapper.toCloudMetaDataRecord
import com.oplus.aimemory.cloudsync.mapper.toSearchHistoryMetadata

/**
 * Syncer for search history data.
 */
class SearchHistorySyncer(syncStatusListener: SyncStatusListener) :
    BaseSyncer(zone = "search_history", recordTypeVersion = 2) {

    private val statusListener: SyncStatusListener = syncStatusListener
    /**
     * Built on first use, so a pass that never receives recovery pages never creates it.
     */
    private val mergeStrategy: SearchHistoryMergeStrategy by lazy {
        SearchHistoryMergeStrategy()
    }

    override val syncType = 16

    /**
     * Counts rows held locally rather than asking the cloud, and returns the repository's count
     * unchanged.
     */
    override suspend fun countRecoveryMetaData(): Int {
        // Count local search history records
        val count = SearchHistoryDataRepo.getHistoryCount()
        AiMemoryLog.debug(logTag, "getMetaDataCount: $count")
        return count
    }

    override fun isStopOnFailure(): Boolean = true

    override fun getStatusListener(): SyncStatusListener = statusListener

    override fun onBackupPageResult(
        page: Int,
        successData: List<CloudBackupResponseRecord>?,
        errorData: List<CloudBackupResponseError>?
    ) {
        AiMemoryLog.debug(
            logTag,
            "onPagingBackupEnd: successData=${successData?.size}, errorData=${errorData?.size}"
        )
        // update cloudSynced's state for success data
        val successRecordIds = successData?.mapNotNull { it.sysRecordId }
        // Success records without a sysRecordId are dropped by mapNotNull. If none remain, or
        // successData is null, no rows are touched.
        if (!successRecordIds.isNullOrEmpty()) {
            val localDatas = SearchHistoryDataRepo.getHistoriesOfRecords(successRecordIds)
            // Keyed by sysRecordId so each response record finds its local row directly. If two
            // local rows shared an id, the later one in the list would win.
            val localDataMap = LinkedHashMap<String?, SearchHistory>(localDatas.size)
            localDatas.forEach { localData ->
                localDataMap[localData.sysRecordId] = localData
            }
            successData?.forEach {
                AiMemoryLog.debug(logTag, "onPagingBackupEnd: record: $it")
                // Response records with no local row are skipped. Matched rows take the cloud's
                // sysVersion and are flagged isCloudSynced.
                localDataMap[it.sysRecordId]?.apply {
                    this.sysVersion = it.sysVersion
                    this.isCloudSynced = true
                }
            }
            AiMemoryLog.debugLong(logTag, "onPagingBackupEnd: localDataMap: $localDataMap")
            // Writes back, in one call, every row loaded above, including any that no response
            // record matched.
            SearchHistoryDataRepo.updateSearchHistories(localDataMap.values.toList())
        }
    }

    override fun onFetchPageData(page: Int, data: List<CloudMetaDataRecord>?) {
        AiMemoryLog.debug(logTag, "onPagingBackupStart: page=$page, data count=${data?.size}")
    }

    override suspend fun handleRecoveryData(data: List<CloudMetaDataRecord>?): Boolean {
        AiMemoryLog.debug(logTag, "onPagingRecoveryEnd: ${data?.size}")
        // A null page is ignored. True is returned either way, so the page is reported as handled.
        data?.let {
            mergeStrategy.handleOnPagingRecoveryEnd(it)
        }
        return true
    }

    override fun onRecoveryStart() {
        AiMemoryLog.debug(logTag, "onPagingRecoveryStart: ")
    }

    override suspend fun loadDirtyPage(page: Int, recordIds: List<String>): List<CloudMetaDataRecord> {
        AiMemoryLog.debug(logTag, "onQueryDirtyData: page: $page, pageSize: ${recordIds.size}")
        // dirty data
        val localDatas = SearchHistoryDataRepo.getHistoriesByRecordIds(recordIds)
        // Rows are converted in two steps, first to search history metadata and then to a cloud
        // record. The result may hold fewer records than recordIds if the repository finds fewer
        // rows.
        return localDatas.mapIndexed { index, it ->
            AiMemoryLog.debug(logTag, "onQueryDirtyData[data]: page=$page, index=$index ==> $it")
            val metadata = it.toSearchHistoryMetadata()
            metadata.toCloudMetaDataRecord()
        }.onEachIndexed { index, it ->
            AiMemoryLog.debugLazy(logTag) {
                "onQueryDirtyData[record]: page=$page, index=$index ==> $it"
            }
        }
    }

    override suspend fun collectDirtyRecordIds(): List<String> {
        AiMemoryLog.debug(logTag, "onCountDirtyData: ")
        // The repository's local record ids are returned as they are.
        return SearchHistoryDataRepo.getLocalRecordIds()
    }

    override suspend fun completeRecovery(totalCount: Long) {
        AiMemoryLog.debug(logTag, "onRecoveryEnd: ")
    }

    override suspend fun startBackup() {
        AiMemoryLog.debug(logTag, "onStartBackup: ")
    }

    /**
     * Start recovery from cloud.
     *
     * 1. sha256 the search content for searchhistory table
     *
     */
    override suspend fun onStartSync() {
        AiMemoryLog.debug(logTag, "onStartRecovery: ")
        // Every row is read and written back, so this covers the whole table at each start.
        val histories = SearchHistoryDataRepo.getAllHistories()
        val newHistories = histories.map {
            // Contents already in sha256 hex form are kept as they are.
            if (isSha256Hex(it.searchContent)) return@map it
            // Example: a content of "abc" becomes its 64-character hex digest, and a null digest
            // is stored as an empty string. The check above stops a later start from hashing an
            // existing digest a second time.
            it.copy(searchContent = (SignUtil.sha256Hex(it.searchContent) ?: ""))
        }
        SearchHistoryDataRepo.updateSearchHistories(newHistories)
    }

    /**
     * True only for exactly 64 characters that are all hex digits in either case; null gives
     * false. A plain search text made of 64 hex digits is therefore left as it is.
     */
    private fun isSha256Hex(value: String?): Boolean =
        value != null && value.length == 64 &&
            value.all { c -> c in '0'..'9' || c in 'a'..'f' || c in 'A'..'F' }
}
