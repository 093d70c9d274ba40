/*
 * Syncs collections in the collection zone with the same BaseSyncer hooks as the link syncer,
 * differing only in repo calls, mapper and merge strategy. At sync start each collection's
 * sysRecordId is set to its collectionId. Backup takes ids from getCloudSyncIds, loads those rows
 * page by page and maps them to cloud records, and upload results store the cloud version on the
 * matching rows. Downloaded pages are handed to CollectionMergeStrategy.
 */
package com.oplus.aimemory.cloudsync.syncer

import com.heytap.cloudkit.libsync.netrequest.metadata.CloudBackupResponseError
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudBackupResponseRecord
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudMetaDataRecord
import com.oplus.aimemory.cloudsync.listener.SyncStatusListener
import com.oplus.aimemory.cloudsync.mapper.toCloudMetaDataRecord
import com.oplus.aimemory.cloudsync.mapper.toCollectionMetadata
import com.oplus.aimemory.cloudsync.merge.CollectionMergeStrategy
import com.oplus.aimemory.cloudsync.utils.CollectionLocalDataRepo
import com.oplus.aimemory.debug.AiMemoryLog

class CollectionSyncer(
    private val syncStatusListener: SyncStatusListener
) : BaseSyncer(
    zone = ZONE_NAME,
    recordTypeVersion = 1
) {
    companion object {
        private const val ZONE_NAME = "collection"
    }

    /**
     * Type code for this syncer; the link syncer reports 128 and the memory syncer 1.
     */
    override val syncType
        get() = 8

    override fun getStatusListener(): SyncStatusListener = syncStatusListener

    // 数据合并策略（懒加载）
    private val mergeStrategy by lazy { CollectionMergeStrategy() }

    /**
     * 统计可恢复的数据量（下载数据）
     */
    override suspend fun countRecoveryMetaData(): Int {
        val count = CollectionLocalDataRepo.getCollectionVersion()
        AiMemoryLog.debug(logTag, "getMetaDataCount: $count")
        return count
    }

    /** 记录分页回调 */
    override fun onFetchPageData(
        page: Int,
        data: List<CloudMetaDataRecord>?
    ) {
        AiMemoryLog.debug(logTag, "onPagingBackupStart: page=${page}, data count=${data?.size}")
    }

    /**
     * 分页下载完成回调
     */
    override suspend fun handleRecoveryData(data: List<CloudMetaDataRecord>?): Boolean {
        AiMemoryLog.debug(logTag, "onPagingRecoveryEnd: ${data?.size}")
        // A null page skips the merge, yet true is still returned, so no page is reported as
        // failed here.
        data?.let {
            mergeStrategy.handleOnPagingRecoveryEnd(it)
        }
        return true
    }

    /** 下载开始时，预留的开始逻辑 */
    override fun onRecoveryStart() {
        AiMemoryLog.debug(logTag, "onPagingRecoveryStart: ")
    }

    /**
     * 分页上传回调
     */
    override fun onBackupPageResult(
        page: Int,
        successData: List<CloudBackupResponseRecord>?,
        errorData: List<CloudBackupResponseError>?
    ) {
        // 上传成功的数据，设置版本
        AiMemoryLog.debug(logTag, "onPagingBackupEnd: successData=${successData?.size}, errorData=${errorData?.size}")
        // Ids are taken only from results that carry a sysRecordId; an empty list means no local
        // read or write happens.
        val recordIds = successData?.mapNotNull { it.sysRecordId }
        if (!recordIds.isNullOrEmpty()) {
            // One local collection per sysRecordId, so a result whose id has no local row is left
            // out, and duplicate ids keep the last row.
            val localDataMap = CollectionLocalDataRepo.getCollectionsBySysRecordIds(recordIds).associateBy { it.sysRecordId }
            successData?.forEach { record ->
                AiMemoryLog.debug(logTag, "onPagingBackupEnd: record: $record")
                localDataMap[record.sysRecordId]?.apply {
                    /**
                     * Mutates the fetched object in place; the map values passed to
                     * updateCollections are these same objects.
                     */
                    sysVersion = record.sysVersion
                    isCloudSynced = true
                }
            }
            AiMemoryLog.debugLong(logTag, "onPagingBackupEnd: localDataMap: $localDataMap")
            // Writes only the rows matched above, e.g. results for x and y with only x stored
            // update x alone.
            CollectionLocalDataRepo.updateCollections(localDataMap.values.toList())
        }
    }

    /**
     * 获取上传脏记录的 Ids
     */
    override suspend fun collectDirtyRecordIds(): List<String> {
        AiMemoryLog.debug(logTag, "onCountDirtyData: ")
        return CollectionLocalDataRepo.getCloudSyncIds()
    }

    /**
     * 分页(部分数据)获取脏数据
     */
    override suspend fun loadDirtyPage(page: Int, recordIds: List<String>): List<CloudMetaDataRecord> {
        AiMemoryLog.debug(logTag, "onQueryDirtyData: page: $page, count: ${recordIds.size}")
        // 直接通过 sysRecordId 获取记录
        return CollectionLocalDataRepo.getCollectionsByRecordIds(recordIds).mapIndexed { index, localData ->
            AiMemoryLog.debug(logTag, "onQueryDirtyData[data]: page=$page, index=$index ==> $localData")
            // Each row becomes collection metadata, then a cloud record in the collection zone;
            // the list can be shorter than recordIds if the repo finds fewer rows.
            localData.toCollectionMetadata().toCloudMetaDataRecord(ZONE_NAME)
        }.also {
            it.forEachIndexed { index, record ->
                AiMemoryLog.debugLazy(logTag) { "onQueryDirtyData[record]: page=$page, index=$index ==> $record" }
            }
        }
    }

    /**
     * 恢复完成
     */
    override suspend fun completeRecovery(totalCount: Long) {
        AiMemoryLog.debug(logTag, "onRecoveryEnd: ")
    }

    /**
     * 备份开始
     */
    override suspend fun startBackup() {
        AiMemoryLog.debug(logTag, "onStartBackup: ")
    }

    /** 恢复开始 */
    override suspend fun onStartSync() {
        AiMemoryLog.debug(logTag, "onStartRecovery: ")
        val localDataList = CollectionLocalDataRepo.getCollections().map {
            // The collectionId itself becomes the record id, e.g. collection c1 gets sysRecordId
            // c1, so upload results for c1 map back to that collection.
            val sysRecordId = it.collectionId
            // copy keeps the fetched rows unchanged; the whole rebuilt list is saved in one update
            // call.
            it.copy(sysRecordId = sysRecordId)
        }
        // 以 collectionId 更新所有数据的 sysRecordId
        CollectionLocalDataRepo.updateCollections(localDataList)
    }
}
