/*
 * Reconciles one page of cloud records with local rows. handleOnPagingRecoveryEnd parses the raw
 * records into metadata M. handlePagingRecoveryData then splits them into delete, add, update and
 * sys-info setup batches and hands each batch to the BatchMergeHandler callbacks. Subclasses
 * supply the local lookups by sysRecordId and the field accessors on the local type D. A sysStatus
 * of 1 marks a record as deleted in the cloud.
 */
package com.oplus.aimemory.cloudsync.merge

import com.heytap.cloudkit.libsync.netrequest.metadata.CloudMetaDataRecord
import com.oplus.aimemory.cloudsync.metadata.BaseMetadata
import com.oplus.aimemory.debug.AiMemoryLog

/** 基础合并策略抽象类，包含通用的分页恢复逻辑 */
abstract class BaseMergeStrategy<M : BaseMetadata, D> : BatchMergeHandler<M, D> {

    open suspend fun handleOnPagingRecoveryEnd(remoteMetadata: List<CloudMetaDataRecord>) {
        val allRecordIds = getAllRecordIds()
        val filterOutData = remoteMetadata.filter {
            // Drops only records that are deleted in the cloud and have no local copy, since there
            // is nothing to remove. Deleted records that do have a local copy are kept so they
            // reach onCloudDelete.
            !(!allRecordIds.contains(it.sysRecordId) && it.sysStatus == 1)
        }
        val resultMetadata = filterOutData.mapIndexedNotNull { index, metadata ->
            AiMemoryLog.d(getLogTag(), "handlePagingRecoveryData: index=$index, $metadata")
            metadata.fileInfos?.forEachIndexed { fileIndex, fileInfo ->
                AiMemoryLog.d(getLogTag(), "handlePagingRecoveryData: index=$index, file $fileIndex ==> $fileInfo")
            }
            // Records whose conversion returns null are skipped, so the result can be shorter than
            // the filtered list.
            metadata.toMetadata()
        }
        handlePagingRecoveryData(resultMetadata)
    }

    open suspend fun handlePagingRecoveryData(remoteMetadata: List<M>) {
        if (remoteMetadata.isEmpty()) {
            AiMemoryLog.d(getLogTag(), "onPagingRecovery: remoteMetadata is empty")
            return
        }

        val localCount = getTotalDataCount()
        AiMemoryLog.d(getLogTag(), "onPagingRecovery: localCount=$localCount")
        // With no local rows there is nothing to delete or compare, so every record that is not
        // deleted is added directly.
        if (localCount <= 0) {
            AiMemoryLog.d(getLogTag(), "onPagingRecovery: localCount is 0, adding all cloud data")
            onCloudAdd(remoteMetadata.filter { it.cloudSysStatus != 1 })
            return
        }

        val allRecordIds = getAllRecordIds()
        // Example: local ids are {a, b}; remote a is deleted, remote b is older than its local row
        // whose sysVersion is 0, and remote c is new. This gives delete [a], add [c] and setup
        // [b].
        val (deleteList, addOrUpdateList) = remoteMetadata.partition {
            it.cloudSysStatus == 1
        }
        val needDeletedRecordIds = deleteList.filter { allRecordIds.contains(it.cloudSysRecordId) }
        onCloudDelete(needDeletedRecordIds)

        val needAddMetadata = addOrUpdateList.filter {
            !allRecordIds.contains(it.cloudSysRecordId)
        }
        onCloudAdd(needAddMetadata)

        val needFurtherProcessList = addOrUpdateList.filter {
            allRecordIds.contains(it.cloudSysRecordId)
        }

        val localRecordIds = getDataByIds(needFurtherProcessList.map { it.cloudSysRecordId })
        val localRecordIdMapData = localRecordIds.associateBy { it.getSysRecordId() }
        val needUpdateList = mutableListOf<M>()
        val needSetupSysInfoList = mutableListOf<M>()
        needFurtherProcessList.forEach { metadata ->
            val localData = localRecordIdMapData[metadata.cloudSysRecordId] ?: return@forEach
            // The cloud wins when the timestamps are equal. When the local row is newer it is
            // kept, and it receives cloud sys info only if its sysVersion is not positive.
            if (metadata.cloudSysUpdateTime >= localData.getUpdateTime()) {
                needUpdateList.add(metadata)
            } else {
                if (localData.getSysVersion() <= 0) {
                    needSetupSysInfoList.add(metadata)
                }
            }
        }

        onCloudUpdate(needUpdateList)
        onSetupSysInfo(needSetupSysInfoList)
    }

    protected abstract fun getLogTag(): String

    protected abstract fun CloudMetaDataRecord.toMetadata(): M?

    protected abstract fun D.getSysVersion(): Long

    protected abstract fun D.getSysRecordId(): String

    protected abstract fun D.getUpdateTime(): Long

    abstract suspend fun getAllRecordIds(): List<String>

    abstract suspend fun getDataByIds(relatedCloudIds: List<String>): List<D>

    abstract suspend fun getTotalDataCount(): Int
}
