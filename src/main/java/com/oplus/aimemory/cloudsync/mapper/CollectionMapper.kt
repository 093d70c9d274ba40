/*
 * Converts collections and their label and memory links between local table objects and cloud
 * metadata in both directions, and wraps any metadata in a CloudMetaDataRecord for upload. On the
 * way in, one cloud status number becomes the realDeleted and deleted flags through
 * CloudSyncUtils. On the way out, those two flags are folded back into that number.
 * toCloudMetaDataRecord then picks an operator string from the version and status, and fills the
 * fields from toCloudFields.
 */
package com.oplus.aimemory.cloudsync.mapper

import com.heytap.cloudkit.libsync.netrequest.metadata.CloudMetaDataRecord
import com.oplus.aimemory.cloudsync.metadata.BaseMetadata
import com.oplus.aimemory.cloudsync.metadata.CollectionLabelCrossRefMetadata
import com.oplus.aimemory.cloudsync.metadata.CollectionMemoryCrossRefMetadata
import com.oplus.aimemory.cloudsync.metadata.CollectionMetadata
import com.oplus.aimemory.cloudsync.utils.CloudSyncUtils
import com.oplus.aimemory.db.table.CollectionLabelCrossRef
import com.oplus.aimemory.db.table.CollectionMemoryCrossRef
import com.oplus.aimemory.db.table.MemoryCollection
import com.oplus.aimemory.debug.AiMemoryLog

/**
 * Both deletion flags are derived from the same cloudSysStatus value, and the raw status is also
 * kept in sysStatus.
 */
internal fun CollectionLabelCrossRefMetadata.toLabelCrossRef(): CollectionLabelCrossRef {
    return CollectionLabelCrossRef(
        collectionId = collectionId,
        labelId = labelId,
        realDeleted = CloudSyncUtils.isStatusSet(cloudSysStatus),
        deleted = CloudSyncUtils.isStatusOn(cloudSysStatus),
        deleteType = deleteType,
        createType = createType,
        createdTime = createdTime,
        sysRecordId = cloudSysRecordId,
        sysVersion = cloudSysVersion,
        sysStatus = cloudSysStatus,
        sysUpdateTime = cloudSysUpdateTime,
        sysProtocolVersion = cloudSysProtocolVersion,
    )
}

/**
 * Same mapping as toLabelCrossRef, with memoryId as the link's second key. The record id comes
 * from cloudSysRecordId, not from the two ids.
 */
internal fun CollectionMemoryCrossRefMetadata.toMemoryCrossRef(): CollectionMemoryCrossRef {
    return CollectionMemoryCrossRef(
        collectionId = collectionId,
        memoryId = memoryId,
        realDeleted = CloudSyncUtils.isStatusSet(cloudSysStatus),
        deleted = CloudSyncUtils.isStatusOn(cloudSysStatus),
        deleteType = deleteType,
        createType = createType,
        createdTime = createdTime,
        sysRecordId = cloudSysRecordId,
        sysVersion = cloudSysVersion,
        sysStatus = cloudSysStatus,
        sysUpdateTime = cloudSysUpdateTime,
        sysProtocolVersion = cloudSysProtocolVersion,
    )
}

/**
 * collectionId and sysRecordId both come from cloudSysRecordId, so a downloaded collection's local
 * key equals its cloud record id. toCollectionMetadata writes collectionId back as that record id.
 */
internal fun CollectionMetadata.toMemoryCollection(): MemoryCollection {
    return MemoryCollection(
        collectionId = cloudSysRecordId,
        collectionName = collectionName,
        collectionDescription = collectionDescription,
        collectionType = collectionType,
        createdTime = createdTime,
        updateTime = updateTime,
        recycleTime = recycleTime,
        realDeleted = CloudSyncUtils.isStatusSet(cloudSysStatus),
        deleted = CloudSyncUtils.isStatusOn(cloudSysStatus),
        resultRequestId = resultRequestId,
        state = state,
        deleteType = deleteType,
        sysRecordId = cloudSysRecordId,
        sysVersion = cloudSysVersion,
        sysStatus = cloudSysStatus,
        sysUpdateTime = cloudSysUpdateTime,
        sysProtocolVersion = cloudSysProtocolVersion,
    )
}

/**
 * The constructor takes only the business fields, and the sync bookkeeping is assigned afterwards
 * in also.
 */
internal fun CollectionLabelCrossRef.toLabelCrossRefMetadata(): CollectionLabelCrossRefMetadata {
    return CollectionLabelCrossRefMetadata(
        collectionId = collectionId,
        labelId = labelId,
        deleteType = deleteType,
        createType = createType,
        createdTime = createdTime
    ).also {
        it.cloudSysRecordId = sysRecordId
        // 1：彻底删除，2：回收，0：正常
        it.cloudSysStatus = if (realDeleted) {
            1
        } else if (deleted) {
            2
        } else {
            0
        }
        it.cloudSysVersion = sysVersion
        it.cloudSysUpdateTime = sysUpdateTime
        it.cloudSysProtocolVersion = sysProtocolVersion
    }
}

/**
 * Mirrors toLabelCrossRefMetadata; the record id is the stored sysRecordId.
 */
internal fun CollectionMemoryCrossRef.toMemoryCrossRefMetadata(): CollectionMemoryCrossRefMetadata {
    return CollectionMemoryCrossRefMetadata(
        collectionId = collectionId,
        memoryId = memoryId,
        deleteType = deleteType,
        createType = createType,
        createdTime = createdTime
    ).also {
        it.cloudSysRecordId = sysRecordId
        // 1：彻底删除，2：回收，0：正常
        it.cloudSysStatus = if (realDeleted) {
            1
        } else if (deleted) {
            2
        } else {
            0
        }
        it.cloudSysVersion = sysVersion
        it.cloudSysUpdateTime = sysUpdateTime
        it.cloudSysProtocolVersion = sysProtocolVersion
    }

}

/**
 * Unlike the link mappers, the record id is collectionId itself, matching toMemoryCollection.
 * sysRecordId is not read here.
 */
internal fun MemoryCollection.toCollectionMetadata(): CollectionMetadata {
    return CollectionMetadata(
        collectionName = collectionName,
        collectionDescription = collectionDescription,
        collectionType = collectionType,
        createdTime = createdTime,
        updateTime = updateTime,
        recycleTime = recycleTime,
        resultRequestId = resultRequestId,
        state = state,
        deleteType = deleteType
    ).also {
        it.cloudSysRecordId = collectionId
        // 1：彻底删除，2：回收，0：正常
        it.cloudSysStatus = if (realDeleted) {
            1
        } else if (deleted) {
            2
        } else {
            0
        }
        it.cloudSysVersion = sysVersion
        it.cloudSysUpdateTime = sysUpdateTime
        it.cloudSysProtocolVersion = sysProtocolVersion
    }
}

/**
 * The prefix names CollectionMetadata, but any BaseMetadata subtype passes through here.
 */
private fun BaseMetadata.buildMappingLog(recordType: String): String {
    return "CollectionMetadata.mapToCloudMetaDataRecord: sysVersion: $cloudSysVersion, " +
            "cloudSysStatus: $cloudSysStatus, " +
            "recordType: $recordType"
}

private fun buildRecordLog(cloudMetaDataRecord: CloudMetaDataRecord): String {
    return "CollectionMetadata.mapToCloudMetaDataRecord: " +
            "cloudMetaDataRecord: $cloudMetaDataRecord"
}

/**
 * Sets the system attributes, chooses an operator string and copies the subtype's fields. Both log
 * messages are built inside lambdas handed to AiMemoryLog.debugLazy.
 */
internal fun BaseMetadata.toCloudMetaDataRecord(recordType: String): CloudMetaDataRecord {
    AiMemoryLog.debugLazy("CollectionMapper") {
        buildMappingLog(recordType)
    }
    return CloudMetaDataRecord()
        .apply {
            // 记录属性
            setSysRecordType(recordType)
            // Data type 1 is fixed for every record built here; MemoryAttachInfoMapper sends 2.
            setSysDataType(1)
            setSysRecordId(cloudSysRecordId)
            setSysVersion(cloudSysVersion)
            setSysStatus(cloudSysStatus)
            // On the zero-version branch only status 2 changes the result. For example, version 0
            // with status 1 gives create, version 7 with status 1 gives deleteAndReplace, and
            // version 7 with status 0 gives replace.
            setOperatorType(
                if (sysVersion == 0L) {
                    if (cloudSysStatus == 2) {
                        "createAndRecycle"
                    } else {
                        "create"
                    }
                } else {
                    if (cloudSysStatus == 2) {
                        "recycleAndReplace"
                    } else if (cloudSysStatus == 1) {
                        "deleteAndReplace"
                    } else {
                        "replace"
                    }
                }
            )
            // 设置字段
            setFields(toCloudFields())
        }.also {
            // Logged after apply, so the message shows the record with every attribute and field
            // already set.
            AiMemoryLog.debugLazy("CollectionMapper") {
                // 日志
                buildRecordLog(it)
            }
        }
}
