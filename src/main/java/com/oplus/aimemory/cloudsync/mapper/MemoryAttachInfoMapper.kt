/*
 * Moves a memory's attachment record between the local MemoryAttachInfo object and
 * MemoryAttachInfoMetadata, and builds the upload record that carries the attachment files. The
 * two metadata builders differ in where times and local status come from: fromMemoryWithAttachInfo
 * uses the owning memory's times, while toAttachInfoMetadata uses the current clock.
 * toCloudMetaDataRecord then reads the localStatus, cloudSysStatus, cloudSysVersion and
 * recycleTime those builders set to choose the operator string.
 */
package com.oplus.aimemory.cloudsync.mapper

import com.heytap.cloudkit.libsync.netrequest.metadata.CloudMetaDataFileInfo
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudMetaDataRecord
import com.oplus.aimemory.cloudsync.metadata.MemoryAttachInfoMetadata
import com.oplus.aimemory.cloudsync.utils.CloudSyncUtils
import com.oplus.aimemory.db.bean.MemoryWithAttachInfo
import com.oplus.aimemory.db.table.MemoryAttachInfo

/**
 * memoryId and sysRecordId both come from cloudSysRecordId, and deleted is whatever
 * CloudSyncUtils.mapSysStatus returns for the cloud status.
 */
internal fun MemoryAttachInfoMetadata.toMemoryAttachInfo(): MemoryAttachInfo {
    return MemoryAttachInfo(
        memoryId = cloudSysRecordId,
        deleted = CloudSyncUtils.mapSysStatus(cloudSysStatus),
        contentFileInfo = contentFileInfo,
        screenshotFileInfo = screenshotFileInfo,
        attachmentFileInfos = attachmentFileInfos,
        sysRecordId = cloudSysRecordId,
        sysVersion = cloudSysVersion,
        sysStatus = cloudSysStatus,
        sysUpdateTime = cloudSysUpdateTime,
        sysProtocolVersion = cloudSysProtocolVersion
    )
}

/**
 * Times come from the owning memory, and attachment ids are pulled out of each file info, so the
 * ids travel with the full infos. cloudSysUpdateTime is not assigned here.
 */
internal fun MemoryWithAttachInfo.fromMemoryWithAttachInfo(): MemoryAttachInfoMetadata {
    return MemoryAttachInfoMetadata(
        operationTime = updateTime,
        contentAttachId = memoryAttachInfo.contentFileInfo.attachId,
        screenshotAttachId = memoryAttachInfo.screenshotFileInfo?.attachId,
        attachmentAttachIds = memoryAttachInfo.attachmentFileInfos.map {
            it.attachId
        },
        recycleTime = recycleTime,
        contentFileInfo = memoryAttachInfo.contentFileInfo,
        screenshotFileInfo = memoryAttachInfo.screenshotFileInfo,
        attachmentFileInfos = memoryAttachInfo.attachmentFileInfos
    ).also {
        it.cloudSysRecordId = memoryAttachInfo.memoryId
        it.cloudSysStatus = memoryAttachInfo.sysStatus
        it.cloudSysVersion = memoryAttachInfo.sysVersion
        it.cloudSysProtocolVersion = memoryAttachInfo.sysProtocolVersion
        // toCloudMetaDataRecord reads localStatus to choose between recycle, delete and replace.
        it.localStatus = memoryAttachInfo.deleted
    }
}

/**
 * operationTime and recycleTime are both the current time. The cloud status is fixed to
 * CloudSyncUtils.mapDataStatus(2) rather than taken from this row.
 */
internal fun MemoryAttachInfo.toAttachInfoMetadata(): MemoryAttachInfoMetadata {
    return MemoryAttachInfoMetadata(
        operationTime = System.currentTimeMillis(),
        contentAttachId = contentFileInfo.attachId,
        screenshotAttachId = screenshotFileInfo?.attachId,
        attachmentAttachIds = attachmentFileInfos.map {
            it.attachId
        },
        recycleTime = System.currentTimeMillis(),
        contentFileInfo = contentFileInfo,
        screenshotFileInfo = screenshotFileInfo,
        attachmentFileInfos = attachmentFileInfos
    ).also {
        it.cloudSysRecordId = memoryId
        it.cloudSysStatus = CloudSyncUtils.mapDataStatus(2)
        it.cloudSysVersion = sysVersion
        it.cloudSysProtocolVersion = sysProtocolVersion
        it.localStatus = deleted
    }
}

internal fun MemoryAttachInfoMetadata.toCloudMetaDataRecord(): CloudMetaDataRecord {
    val cloudMetaDataRecord = CloudMetaDataRecord()

    // 判断逻辑（本地状态：0 正常，1 回收，2 彻底删除）
    val recordOperatorType = if (cloudSysVersion == 0L) {
        // 创建
        if (localStatus == 1) {
            // 创建并回收
            "createAndRecycle"

        } else {
            // 只创建
            "create"

        }
    } else {
        // 更新
        if (localStatus == 0
            && cloudSysStatus == 2
            || recycleTime > 0L && localStatus == 0
        ) {
            // 云端删除，本地未删除
            "resumeAndReplace"

        } else {
            if (localStatus == 1) {
                // 回收
                "recycleAndReplace"

            } else if (localStatus == 2) {
                // 彻底删除
                "deleteAndReplace"

            } else {
                // 替换
                "replace"

            }
        }
    }

    // Files are listed content first, then the screenshot if present, then the attachments in
    // their order. Any info whose toCloudMetaDataFileInfo returns null is left out.
    val fileInfos = arrayListOf<CloudMetaDataFileInfo>()
    contentFileInfo.apply {
        toCloudMetaDataFileInfo()?.let {
            fileInfos.add(it)
        }
    }
    screenshotFileInfo?.apply {
        toCloudMetaDataFileInfo()?.let {
            fileInfos.add(it)
        }
    }
    val attachmentFileInfo = attachmentFileInfos.mapNotNull {
        it.toCloudMetaDataFileInfo()
    }
    fileInfos.addAll(attachmentFileInfo)

    return cloudMetaDataRecord.apply {
        setSysRecordType("memory_attach_info")
        setSysRecordId(cloudSysRecordId)
        setSysDataType(2)
        setSysRecordId(cloudSysRecordId)
        setSysVersion(cloudSysVersion)
        setSysStatus(cloudSysStatus)
        // The protocol version sent is the constant 2, not the metadata's cloudSysProtocolVersion.
        setSysProtocolVersion(2L)
        setOperatorType(recordOperatorType)
        setFields(toCloudFields())
        setFileInfos(fileInfos)
    }
}
