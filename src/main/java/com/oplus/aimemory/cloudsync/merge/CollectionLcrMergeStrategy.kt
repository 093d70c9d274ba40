/*
 * Handles the collection label cross-reference side of the cloud merge. The base strategy's
 * decisions are carried out through CollectionLocalDataRepo, which also answers the record-id,
 * count and lookup queries. Raw cloud records are parsed from their JSON fields with a lenient
 * Gson and stamped with the record's sys fields before merging.
 */
package com.oplus.aimemory.cloudsync.merge

import com.google.gson.GsonBuilder
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudMetaDataRecord
import com.oplus.aimemory.cloudsync.mapper.toCloudSysInfo
import com.oplus.aimemory.cloudsync.metadata.CollectionLabelCrossRefMetadata
import com.oplus.aimemory.cloudsync.utils.CollectionLocalDataRepo
import com.oplus.aimemory.db.bean.CloudSysInfo
import com.oplus.aimemory.db.table.CollectionLabelCrossRef
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.LenientTypeAdapterFactory
import com.oplus.aimemory.cloudsync.mapper.toLabelCrossRef

/**
 * 收藏夹标签关联表二次合并策略
 */
class CollectionLcrMergeStrategy : BaseMergeStrategy<CollectionLabelCrossRefMetadata, CollectionLabelCrossRef>() {

    override suspend fun onCloudAdd(data: List<CollectionLabelCrossRefMetadata>) {
        AiMemoryLog.d(TAG, "onCloudAdd, dataSize: ${data.size}")
        CollectionLocalDataRepo.insertLabelCrossRefs(data)
    }

    override suspend fun onSetupSysInfo(data: List<CollectionLabelCrossRefMetadata>) {
        AiMemoryLog.d(TAG, "onSetupSysInfo, do nothing")
        val cloudSysInfos: List<CloudSysInfo> = data.mapIndexed { index, metadata ->
            AiMemoryLog.d(TAG, "onSetupSysInfo: index=$index==>$metadata", )
            metadata.toCloudSysInfo()
        }
        cloudSysInfos.forEachIndexed { index, cloudSysInfo ->
            AiMemoryLog.d(TAG, "onSetupSysInfo: index=$index==>$cloudSysInfo")
        }
        // The sys info is keyed by sysRecordId; if two entries share an id, associateBy keeps the
        // last one.
        val aimMap = cloudSysInfos.associateBy { it.sysRecordId }
        CollectionLocalDataRepo.replaceLabelCloudSysInfo(aimMap)
    }

    override suspend fun onCloudUpdate(data: List<CollectionLabelCrossRefMetadata>) {
        AiMemoryLog.d(TAG, "onCloudUpdate, dataSize: ${data.size}")
        CollectionLocalDataRepo.updateLabelCrossRefsFromMetadata(data)
    }

    override suspend fun onCloudDelete(data: List<CollectionLabelCrossRefMetadata>) {
        // Each record is converted back to a cross reference only to read its collectionId, which
        // is what the repository delete takes.
        val collectionIds = data.map { metadata ->
            metadata.toLabelCrossRef().collectionId
        }
        AiMemoryLog.d(TAG, "onCloudDelete, dataSize: ${data.size}, collectionIds: $collectionIds")
        CollectionLocalDataRepo.deleteCollections(collectionIds)
    }

    override suspend fun getAllRecordIds(): List<String> {
        val recordIds = CollectionLocalDataRepo.getLabelCrossRefRecordIds()
        AiMemoryLog.d(TAG, "getAllRecordIds: $recordIds")
        return recordIds
    }

    /**
     * Returned rows are matched to cloud records by sysRecordId, and ids with no row are skipped
     * by the base strategy.
     */
    override suspend fun getDataByIds(relatedCloudIds: List<String>): List<CollectionLabelCrossRef> {
        AiMemoryLog.d(TAG, "getDataByIds, Ids: $relatedCloudIds")
        return CollectionLocalDataRepo.getLabelCrossRefsBySysRecordIds(relatedCloudIds)
    }

    override fun getLogTag(): String = TAG

    /**
     * A count of 0 or less makes the base strategy add every record that is not deleted, without
     * any lookups.
     */
    override suspend fun getTotalDataCount(): Int {
        val count = CollectionLocalDataRepo.getLabelCrossRefCountByRecord()
        AiMemoryLog.d(TAG, "getTotalDataCount: $count")
        return count
    }

    /**
     * The base strategy compares the cloud update time against this value, so for cross references
     * the local creation time decides which side wins.
     */
    override fun CollectionLabelCrossRef.getUpdateTime(): Long = createdTime

    override fun CollectionLabelCrossRef.getSysRecordId(): String = sysRecordId

    override fun CollectionLabelCrossRef.getSysVersion(): Long = sysVersion

    override fun CloudMetaDataRecord.toMetadata(): CollectionLabelCrossRefMetadata? {
        val record = this
        val tClass = CollectionLabelCrossRefMetadata::class
        val tGson = GsonBuilder()
            .registerTypeAdapterFactory(LenientTypeAdapterFactory())
            .create()
        // A parse failure is logged and yields null, which handleOnPagingRecoveryEnd drops from
        // the batch.
        val data = try {
            tGson.fromJson(record.fields, tClass.java)
        } catch (e: Exception) {
            AiMemoryLog.e("GsonExt", "type:${tClass.java.name} toJsonElement error,", e)
            null
        }
        // The sys fields come from the record envelope rather than the parsed JSON, so they
        // override whatever the fields string held. The cloudSysStatus and cloudSysUpdateTime set
        // here drive the delete and update decisions.
        return data?.apply {
            cloudSysRecordId = record.sysRecordId
            cloudSysVersion = record.sysVersion
            cloudSysProtocolVersion = record.sysProtocolVersion
            cloudSysStatus = record.sysStatus
            cloudSysUpdateTime = record.sysUpdateTime
        }
    }

    companion object {
        private const val TAG = "CollectionLcrMergeStrategy"
    }
}
