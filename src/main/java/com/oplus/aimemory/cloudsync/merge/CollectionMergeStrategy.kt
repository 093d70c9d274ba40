/*
 * Merges cloud rows of the collection table into local storage by routing each kind of cloud
 * change to a CollectionLocalDataRepo call. Adds are inserted as a batch and updates rewrite local
 * rows from metadata. Deletes turn each row into a local collection to read its collectionId and
 * pass those ids to deleteMemoryCrossRefs. onSetupSysInfo stores cloud sys info keyed by
 * sysRecordId, toMetadata builds metadata from a raw record, and the getters give
 * BaseMergeStrategy each collection's update time, record id and version.
 */
package com.oplus.aimemory.cloudsync.merge

import com.heytap.cloudkit.libsync.netrequest.metadata.CloudMetaDataRecord
import com.oplus.aimemory.cloudsync.mapper.toCloudSysInfo
import com.oplus.aimemory.cloudsync.metadata.CollectionMetadata
import com.oplus.aimemory.cloudsync.utils.CollectionLocalDataRepo
import com.oplus.aimemory.db.table.MemoryCollection
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.toJsonElement
import com.oplus.aimemory.cloudsync.mapper.toMemoryCollection

/**
 * 收藏合并策略
 */
class CollectionMergeStrategy : BaseMergeStrategy<CollectionMetadata, MemoryCollection>() {

    companion object {
        private const val TAG = "CollectionMergeStrategy"
    }

    override fun getLogTag(): String = TAG

    /**
     * The whole batch goes to the repo in one insert call; only its size is logged.
     */
    override suspend fun onCloudAdd(data: List<CollectionMetadata>) {
        AiMemoryLog.debugWithThrowable(getLogTag(), "onCloudAdd, dataSize: ${data.size}")
        CollectionLocalDataRepo.insertCollections(data)
    }

    /**
     * Follows the same flow as the link table: map each row to sys info, log it with its index,
     * key by sysRecordId, then replace through replaceCloudSysInfo. A repeated id keeps only its
     * last row; for example, ids [x, y, x] give a two-entry map holding the third row's x.
     */
    override suspend fun onSetupSysInfo(data: List<CollectionMetadata>) {
        AiMemoryLog.debugWithThrowable(getLogTag(), "onSetupSysInfo, do nothing")
        data.mapIndexed { index, metadata ->
            AiMemoryLog.debugWithThrowable(getLogTag(), "onSetupSysInfo: index=$index==>$metadata")
            metadata.toCloudSysInfo()
        }.onEachIndexed { index, cloudSysInfo ->
            AiMemoryLog.debugWithThrowable(getLogTag(), "onSetupSysInfo: index=$index==>$cloudSysInfo")
        }.associateBy { cloudSysInfo ->
            cloudSysInfo.sysRecordId
        }.run {
            // 覆盖存储
            CollectionLocalDataRepo.replaceCloudSysInfo(this)
        }
    }

    override suspend fun onCloudUpdate(data: List<CollectionMetadata>) {
        AiMemoryLog.debugWithThrowable(getLogTag(), "onCloudUpdate, dataSize: ${data.size}")
        CollectionLocalDataRepo.updateCollectionsFromMetadata(data)
    }

    /**
     * The ids keep input order; each row is converted to a whole collection only to read its
     * collectionId.
     */
    override suspend fun onCloudDelete(data: List<CollectionMetadata>) {
        val collectionIds = data.map { cloudCollection ->
            cloudCollection.toMemoryCollection().collectionId
        }
        AiMemoryLog.debugWithThrowable(getLogTag(), "onCloudDelete, dataSize: ${data.size}, collectionIds: $collectionIds")
        CollectionLocalDataRepo.deleteMemoryCrossRefs(collectionIds)
    }

    override suspend fun getTotalDataCount(): Int {
        val count = CollectionLocalDataRepo.getCollectionCount()
        AiMemoryLog.debugWithThrowable(getLogTag(), "getTotalDataCount: $count")
        return count
    }

    /**
     * A null parse of fields gives null; a parsed collection gets its five cloud sys fields set
     * inside apply before it is returned.
     */
    override fun CloudMetaDataRecord.toMetadata(): CollectionMetadata? {
        return this.fields.toJsonElement<CollectionMetadata>()?.apply {
            cloudSysRecordId = sysRecordId
            cloudSysVersion = sysVersion
            cloudSysProtocolVersion = sysProtocolVersion
            cloudSysStatus = sysStatus
            cloudSysUpdateTime = sysUpdateTime
        }
    }

    override suspend fun getDataByIds(relatedCloudIds: List<String>): List<MemoryCollection> {
        AiMemoryLog.debugWithThrowable(getLogTag(), "getDataByIds, Ids: $relatedCloudIds")
        return CollectionLocalDataRepo.getCollectionsBySysRecordIds(relatedCloudIds)
    }

    /**
     * Returns the repo's label record ids unchanged; apply only adds a log line.
     */
    override suspend fun getAllRecordIds(): List<String> {
        return CollectionLocalDataRepo.getLabelRecordIds().apply {
            AiMemoryLog.debugWithThrowable(getLogTag(), "getAllRecordIds: $this")
        }
    }

    /**
     * Unlike link rows, collections report their own updateTime.
     */
    override fun MemoryCollection.getUpdateTime() = updateTime

    override fun MemoryCollection.getSysRecordId() = sysRecordId

    override fun MemoryCollection.getSysVersion() = sysVersion
}
