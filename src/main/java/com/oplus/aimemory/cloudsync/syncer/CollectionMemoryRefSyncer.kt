/*
 * Syncs the links between collections and memories in the collection_memory_ref zone by filling
 * the hooks of BaseSyncer. At sync start every local link is given a sysRecordId. Backup then
 * takes dirty record ids, loads those rows page by page and turns each one into a cloud record.
 * Each upload result writes the cloud version back onto the matching local row, and downloaded
 * pages go to a merge strategy. The count, start and end hooks only read or log, and all state
 * lives in CollectionLocalDataRepo.
 */
package com.oplus.aimemory.cloudsync.syncer

import com.heytap.cloudkit.libsync.netrequest.metadata.CloudBackupResponseError
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudBackupResponseRecord
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudMetaDataRecord
import com.oplus.aimemory.cloudsync.listener.SyncStatusListener
import com.oplus.aimemory.cloudsync.mapper.toCloudMetaDataRecord
import com.oplus.aimemory.cloudsync.mapper.toMemoryCrossRefMetadata
import com.oplus.aimemory.cloudsync.merge.CollectionMcrMergeStrategy
import com.oplus.aimemory.cloudsync.utils.CollectionLocalDataRepo
import com.oplus.aimemory.debug.AiMemoryLog

/**
 * 合集与记忆关联关系同步管理器
 * 使用 CloudKit SDK 进行同步
 */
class CollectionMemoryRefSyncer(
    private val syncStatusListener: SyncStatusListener
) : BaseSyncer(
    zone = ZONE_NAME,
    recordTypeVersion = 1
) {
    companion object {
        private const val ZONE_NAME = "collection_memory_ref"
    }

    /**
     * Fixed type code for this syncer; CollectionSyncer reports 8 and MemorySyncer 1.
     */
    override val syncType: Int
        get() = 128

    override fun getStatusListener(): SyncStatusListener = syncStatusListener

    // 数据合并策略（懒加载）
    private val mergeStrategy by lazy { CollectionMcrMergeStrategy() }

    /**
     * 统计可恢复的数据量（下载数据）
     */
    override suspend fun countRecoveryMetaData(): Int {
        // The count comes from the locally stored links, not from the cloud.
        val count = CollectionLocalDataRepo.getMemoryCrossRefCount()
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
        // A null page skips the merge, and true is returned either way, so this hook never reports
        // a failed page.
        data?.let{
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
        // Results without a sysRecordId are dropped; if none remain, nothing is read or written.
        val recordIds = successData?.mapNotNull { it.sysRecordId }
        if (!recordIds.isNullOrEmpty()) {
            // Keyed by sysRecordId so each result can find its local row; if two rows share an id,
            // the later one wins.
            val localDataMap = CollectionLocalDataRepo.getMemoryCrossRefsBySysRecordIds(recordIds).associateBy { it.sysRecordId }
            successData?.forEach { record ->
                AiMemoryLog.debug(logTag, "onPagingBackupEnd: record: $record")
                // Results with no matching local row are skipped, e.g. results for a and b with
                // only a stored locally update only a.
                localDataMap[record.sysRecordId]?.apply {
                    sysVersion = record.sysVersion
                    isCloudSynced = true
                }
            }
            AiMemoryLog.debugLong(logTag, "onPagingBackupEnd: localDataMap: $localDataMap")
            // Only the rows fetched above are written back, each now carrying the cloud version
            // and the synced flag.
            CollectionLocalDataRepo.updateMemoryCrossRefs(localDataMap.values.toList())
        }
    }

    /**
     * 获取上传脏记录的 Ids
     */
    override suspend fun collectDirtyRecordIds(): List<String> {
        AiMemoryLog.debug(logTag, "onQueryDirtyIds: ")
        return CollectionLocalDataRepo.getCollectionRecordIds()
    }

    /**
     * 分页(部分数据)获取脏数据
     */
    override suspend fun loadDirtyPage(page: Int, recordIds: List<String>): List<CloudMetaDataRecord> {
        AiMemoryLog.debug(logTag, "onQueryDirtyData: page: $page, recordIds: ${recordIds.size}")
        // 直接通过 sysRecordId 获取记录
        return CollectionLocalDataRepo.getMemoryCrossRefsByRecordIds(recordIds).mapIndexed { index, localData ->
            AiMemoryLog.debug(logTag, "onQueryDirtyData[data]: page=$page, index=$index ==> $localData")
            // Each row becomes link metadata first, then a cloud record tagged with this zone;
            // rows the repo does not return yield no record.
            localData.toMemoryCrossRefMetadata().toCloudMetaDataRecord(ZONE_NAME)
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
        val localDataList = CollectionLocalDataRepo.getMemoryCrossRefs().map {
            // Built from collection id, memory id and creation time, e.g. c1, m9 and 1000 give
            // c1-m9-1000; upload results are later matched to local rows by this id.
            val sysRecordId = "${it.collectionId}-${it.memoryId}-${it.createdTime}"
            // copy leaves the fetched row as it is, and the rebuilt rows are saved together in one
            // update below.
            it.copy(sysRecordId = sysRecordId)
        }
        // 更新所有数据的 sysRecordId
        CollectionLocalDataRepo.updateMemoryCrossRefs(localDataList)
    }
}
