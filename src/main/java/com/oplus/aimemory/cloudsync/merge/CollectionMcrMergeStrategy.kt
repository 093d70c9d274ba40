/*
 * Merges cloud rows of the collection–memory link table into local storage by routing each kind of
 * cloud change to one CollectionLocalDataRepo call. Adds are inserted as a batch, updates rewrite
 * local links from metadata, deletes remove links by sysRecordId, and onSetupSysInfo stores each
 * row's cloud sys info keyed by record id. toMetadata turns a raw CloudMetaDataRecord into link
 * metadata, and the extension getters give BaseMergeStrategy a local link's record id, version and
 * time.
 */
package com.oplus.aimemory.cloudsync.merge

import com.heytap.cloudkit.libsync.netrequest.metadata.CloudMetaDataRecord
import com.oplus.aimemory.cloudsync.mapper.toCloudSysInfo
import com.oplus.aimemory.cloudsync.metadata.CollectionMemoryCrossRefMetadata
import com.oplus.aimemory.cloudsync.utils.CollectionLocalDataRepo
import com.oplus.aimemory.db.table.CollectionMemoryCrossRef
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.toJsonElement
import com.oplus.aimemory.cloudsync.mapper.toMemoryCrossRef

/**
 * 收藏与记忆关联表合并策略
 */
class CollectionMcrMergeStrategy : BaseMergeStrategy<CollectionMemoryCrossRefMetadata, CollectionMemoryCrossRef>() {

    companion object {
        private const val TAG = "CollectionMcrMergeStrategy"
    }

    override fun getLogTag(): String = TAG

    /**
     * The whole batch goes to the repo in one call; only its size is logged, not the rows.
     */
    override suspend fun onCloudAdd(data: List<CollectionMemoryCrossRefMetadata>) {
        AiMemoryLog.debugWithThrowable(getLogTag(), "onCloudAdd, dataSize: ${data.size}")
        CollectionLocalDataRepo.insertMemoryCrossRefs(data)
    }

    /**
     * Each metadata row becomes a cloud sys info, both forms are logged with their index, and the
     * list is keyed by sysRecordId before one replace call. If two rows share an id, associateBy
     * keeps the later one, so rows [a v1, a v2] store only a v2. An empty list still reaches the
     * repo as an empty map.
     */
    override suspend fun onSetupSysInfo(data: List<CollectionMemoryCrossRefMetadata>) {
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
            CollectionLocalDataRepo.replaceMemoryCloudSysInfo(this)
        }
    }

    override suspend fun onCloudUpdate(data: List<CollectionMemoryCrossRefMetadata>) {
        AiMemoryLog.debugWithThrowable(getLogTag(), "onCloudUpdate, dataSize: ${data.size}")
        CollectionLocalDataRepo.updateMemoryCrossRefsFromMetadata(data)
    }

    override suspend fun onCloudDelete(data: List<CollectionMemoryCrossRefMetadata>) {
        // Each cloud row is mapped to a local cross-ref only to read its sysRecordId, so only the
        // deleted links go and the collection's other links stay. The id list follows input order.
        val sysRecordIds = data.map { cloudMcr ->
            cloudMcr.toMemoryCrossRef().sysRecordId
        }
        AiMemoryLog.debugWithThrowable(getLogTag(), "onCloudDelete, dataSize: ${data.size}, sysRecordIds: $sysRecordIds")
        CollectionLocalDataRepo.deleteMemoryCrossRefsBySysRecordIds(sysRecordIds)
    }

    /**
     * The count is taken from the repo as is and only logged on the way out.
     */
    override suspend fun getTotalDataCount(): Int {
        val count = CollectionLocalDataRepo.getMemoryCrossRefCountByRecord()
        AiMemoryLog.debugWithThrowable(getLogTag(), "getTotalDataCount: count: $count")
        return count
    }

    /**
     * Parses the record's fields JSON into link metadata. A null parse makes the whole result
     * null; otherwise the cloud sys id, version, protocol version, status and update time are set
     * on it before it is returned.
     */
    override fun CloudMetaDataRecord.toMetadata(): CollectionMemoryCrossRefMetadata? {
        return this.fields.toJsonElement<CollectionMemoryCrossRefMetadata>()?.apply {
            cloudSysRecordId = sysRecordId
            cloudSysVersion = sysVersion
            cloudSysProtocolVersion = sysProtocolVersion
            cloudSysStatus = sysStatus
            cloudSysUpdateTime = sysUpdateTime
        }
    }

    /**
     * Looks up local links by the given sysRecordId list; the full id list is logged, so a long
     * batch gives a long log line.
     */
    override suspend fun getDataByIds(relatedCloudIds: List<String>): List<CollectionMemoryCrossRef> {
        AiMemoryLog.debugWithThrowable(getLogTag(), "getDataByIds, Ids: $relatedCloudIds")
        return CollectionLocalDataRepo.getMemoryCrossRefsBySysRecordIds(relatedCloudIds)
    }

    /**
     * Returns the repo's deleted record id list unchanged; apply only adds a log line.
     */
    override suspend fun getAllRecordIds(): List<String> {
        return CollectionLocalDataRepo.getDeletedRecordIds().apply {
            AiMemoryLog.debugWithThrowable(getLogTag(), "getAllRecordIds: $this")
        }
    }

    /**
     * A link row reports its createdTime as its update time.
     */
    override fun CollectionMemoryCrossRef.getUpdateTime(): Long {
        return createdTime
    }

    override fun CollectionMemoryCrossRef.getSysRecordId() = sysRecordId

    override fun CollectionMemoryCrossRef.getSysVersion() = sysVersion
}
