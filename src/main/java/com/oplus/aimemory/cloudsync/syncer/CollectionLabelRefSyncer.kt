/*
 * Syncs collection-label cross-reference rows in the "collection_label_ref" zone through
 * CollectionLocalDataRepo. onStartSync first rewrites every row's sysRecordId from its
 * collectionId, labelId and createdTime. Backup then collects record IDs, loads those rows by ID
 * and converts each one to a CloudMetaDataRecord. After each backup page, the local rows that
 * match a successful response take the server sysVersion and are marked as cloud-synced. Recovery
 * pages go to CollectionLcrMergeStrategy, while the recovery start and end hooks and the backup
 * start hook only write logs.
 */
package com.oplus.aimemory.cloudsync.syncer

import com.heytap.cloudkit.libsync.netrequest.metadata.CloudBackupResponseError
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudBackupResponseRecord
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudMetaDataRecord
import com.oplus.aimemory.cloudsync.listener.SyncStatusListener
import com.oplus.aimemory.cloudsync.mapper.toCloudMetaDataRecord
import com.oplus.aimemory.cloudsync.mapper.toLabelCrossRefMetadata
import com.oplus.aimemory.cloudsync.merge.CollectionLcrMergeStrategy
import com.oplus.aimemory.cloudsync.utils.CollectionLocalDataRepo
import com.oplus.aimemory.debug.AiMemoryLog

class CollectionLabelRefSyncer(private val syncStatusListener: SyncStatusListener) :
    BaseSyncer(zone = "collection_label_ref", recordTypeVersion = 1) {

    /** 收藏标签关联数据合并策略：负责恢复数据的合并 */
    private val mergeStrategy by lazy { CollectionLcrMergeStrategy() }

    override val syncType = 64

    override fun getStatusListener(): SyncStatusListener = syncStatusListener

    /** 返回本地收藏标签关联记录数 */
    override suspend fun countRecoveryMetaData(): Int {
        // The local count of cross-reference rows is what this syncer reports for recovery
        // metadata.
        val metaDataCount = CollectionLocalDataRepo.getLabelCrossRefCount()
        AiMemoryLog.debug(logTag, "getMetaDataCount: $metaDataCount")
        return metaDataCount
    }

    override fun onBackupPageResult(
        page: Int,
        successData: List<CloudBackupResponseRecord>?,
        errorData: List<CloudBackupResponseError>?
    ) {
        AiMemoryLog.debug(logTag, "onPagingBackupEnd: successData=${successData?.size}, errorData=${errorData?.size}")
        // Responses without a sysRecordId are dropped. If successData is null or no response
        // carries an ID, the method returns without a query or update, and errorData is only
        // logged.
        val sysRecordIds = successData?.mapNotNull { it.sysRecordId }
        if (sysRecordIds.isNullOrEmpty()) {
            return
        }
        val localDataList = CollectionLocalDataRepo.getLabelCrossRefsBySysRecordIds(sysRecordIds)
        // The lookup is keyed by sysRecordId. If several local rows share an ID, only the last one
        // kept by associateBy is updated.
        val localDataMap = localDataList.associateBy { it.sysRecordId }
        successData?.forEach {
            AiMemoryLog.debug(logTag, "onPagingBackupEnd: record: $it")
            // A response with no matching local row is skipped silently.
            localDataMap[it.sysRecordId]?.apply {
                this.sysVersion = it.sysVersion
                this.isCloudSynced = true
            }
        }
        AiMemoryLog.debugLong(logTag, "onPagingBackupEnd: localDataMap: $localDataMap")
        // Only the rows found by the query are written back, and all of them go in one batch call.
        CollectionLocalDataRepo.updateLabelCrossRefs(localDataMap.values.toList())
    }

    override suspend fun handleRecoveryData(data: List<CloudMetaDataRecord>?): Boolean {
        AiMemoryLog.debug(logTag, "onPagingRecoveryEnd: ${data?.size}")
        // A null page merges nothing, yet the method still returns true.
        data?.let {
            mergeStrategy.handleOnPagingRecoveryEnd(it)
        }
        return true
    }

    /** 恢复即将开始时的回调：输出恢复启动日志 */
    override fun onRecoveryStart() {
        AiMemoryLog.debug(logTag, "onPagingRecoveryStart: ")
    }

    /** 分页备份开始时输出日志 */
    override fun onFetchPageData(page: Int, data: List<CloudMetaDataRecord>?) {
        AiMemoryLog.debug(logTag, "onPagingBackupStart: page=$page, data count=${data?.size}")
    }

    /**
     * 查询脏数据页
     *
     * 通过 [recordIds] 查询本地收藏标签关联数据，转换为 CloudMetaDataRecord 列表
     *
     * @param page 当前页码
     * @param recordIds 待查询的 record ID 列表
     * @return 当前页的脏数据列表
     */
    override suspend fun loadDirtyPage(page: Int, recordIds: List<String>): List<CloudMetaDataRecord> {
        AiMemoryLog.debug(logTag, "onQueryDirtyData: page: $page, count: ${recordIds.size}")
        val dirtyDataList = CollectionLocalDataRepo.getLabelCrossRefsByRecordIds(recordIds)
        // Each row is turned into label-cross-ref metadata and then into a cloud record tagged
        // with this zone. onEachIndexed only logs lazily and returns the same list.
        return dirtyDataList.mapIndexed { index, ref ->
            AiMemoryLog.debug(logTag, "onQueryDirtyData[data]: page=$page, index=$index ==> $ref")
            ref.toLabelCrossRefMetadata().toCloudMetaDataRecord("collection_label_ref")
        }.onEachIndexed { index, record ->
            AiMemoryLog.debugLazy(logTag) { "onQueryDirtyData[record]: page=$page, index=$index ==> $record" }
        }
    }

    /**
     * 查询需要同步的脏数据 ID
     *
     * @return 脏数据的 record ID 列表
     */
    override suspend fun collectDirtyRecordIds(): List<String> {
        AiMemoryLog.debug(logTag, "onQueryDirtyIds: ")
        return CollectionLocalDataRepo.getMemoryRecordIds()
    }

    /** 恢复结束：仅输出日志 */
    override suspend fun completeRecovery(totalCount: Long) {
        AiMemoryLog.debug(logTag, "onRecoveryEnd: ")
    }

    override suspend fun startBackup() {
        AiMemoryLog.debug(logTag, "onStartBackup: ")
    }

    override suspend fun onStartSync() {
        AiMemoryLog.debug(logTag, "onStartRecovery: ")
        // For example, collectionId 5, labelId 3 and createdTime 1700 give the sysRecordId
        // "5-3-1700". A row keeps the same ID on every run as long as those three fields are
        // unchanged. The copies are written back before the sync continues.
        CollectionLocalDataRepo.getLabelCrossRefs().map {
            it.copy(sysRecordId = "${it.collectionId}-${it.labelId}-${it.createdTime}")
        }.also {
            CollectionLocalDataRepo.updateLabelCrossRefs(it)
        }
    }
}
