/*
 * Converts between the sync SDK's record and file-info types and the app's metadata and file
 * beans. A cloud record's fields JSON becomes MemoryAttachInfoMetadata. Its sys fields come from
 * the record, and its content, screenshot and attachment slots are matched to the record's
 * fileInfos by attach id. toCloudFileInfo and toCloudMetaDataFileInfo convert single file infos in
 * each direction, and toCloudSysInfo takes the five sys fields back out of any BaseMetadata.
 */
package com.oplus.aimemory.cloudsync.mapper

import com.heytap.cloudkit.libsync.netrequest.metadata.CloudMetaDataFileInfo
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudMetaDataRecord
import com.oplus.aimemory.cloudsync.metadata.BaseMetadata
import com.oplus.aimemory.cloudsync.metadata.MemoryAttachInfoMetadata
import com.oplus.aimemory.db.bean.CloudFileInfo
import com.oplus.aimemory.db.bean.CloudSysInfo
import com.oplus.aimemory.ext.fromJson

/**
 * CloudMetaDataRecord 到 MemoryAttachInfoMetadata 的转换
 */
fun CloudMetaDataRecord.toMemoryAttachInfoMetadata(): MemoryAttachInfoMetadata? {
    // If the fields JSON yields no object, null is returned and no sys fields are copied.
    val memoryAttachInfoMetadata = fields.fromJson<MemoryAttachInfoMetadata>()
    memoryAttachInfoMetadata?.apply {
        // The sys fields are assigned from the record itself, after parsing, so they replace any
        // values the fields JSON gave them.
        this.cloudSysRecordId = this@toMemoryAttachInfoMetadata.sysRecordId
        this.cloudSysVersion = this@toMemoryAttachInfoMetadata.sysVersion
        this.cloudSysProtocolVersion = this@toMemoryAttachInfoMetadata.sysProtocolVersion
        this.cloudSysStatus = this@toMemoryAttachInfoMetadata.sysStatus
        this.cloudSysUpdateTime = this@toMemoryAttachInfoMetadata.sysUpdateTime

        // This is never left null. Without a matching file info, a placeholder with attachId
        // "empty-content-attach" is used.
        this.contentFileInfo =
            this@toMemoryAttachInfoMetadata.fileInfos?.firstOrNull { it.attachId == this.contentAttachId }
                ?.toCloudFileInfo() ?: CloudFileInfo(attachId = "empty-content-attach")

        // Unlike the content, a screenshot with no matching file info stays null.
        this.screenshotFileInfo =
            this@toMemoryAttachInfoMetadata.fileInfos?.firstOrNull { it.attachId == this.screenshotAttachId }
                ?.toCloudFileInfo()

        // Keeps the order of fileInfos, not of attachmentAttachIds. Null fileInfos give an empty
        // list.
        this.attachmentFileInfos =
            this@toMemoryAttachInfoMetadata.fileInfos?.filter { this.attachmentAttachIds.contains(it.attachId) }
                ?.mapNotNull { it.toCloudFileInfo() } ?: emptyList()
    }
    return memoryAttachInfoMetadata
}

/**
 * CloudMetaDataFileInfo 到 CloudFileInfo
 */
fun CloudMetaDataFileInfo.toCloudFileInfo(): CloudFileInfo {
    // A missing mType is stored as file type "0".
    val fileInfo = CloudFileInfo(
        attachId = this.attachId,
        cloudFileCheckPayload = this.fileCheckPayload,
        cloudFileId = this.ocloudId,
        cloudFileMD5 = this.fileMD5,
        cloudFileSize = this.size,
        cloudFileType = this.getmType() ?: "0",

    )
    return fileInfo
}

/**
 * CloudFileInfo 到 CloudMetaDataFileInfo
 */
fun CloudFileInfo.toCloudMetaDataFileInfo(): CloudMetaDataFileInfo? {
    // Returns null when cloudFileId is null. The sixth argument is always passed as null.
    return if (cloudFileId != null) {
        // The arguments are positional: cloudFileId, check payload, attachId, MD5, size, the null
        // slot, then type. Two strings swapped here would still compile.
        CloudMetaDataFileInfo(
            this.cloudFileId,
            this.cloudFileCheckPayload,
            this.attachId,
            this.cloudFileMD5,
            this.cloudFileSize,
            null,
            this.cloudFileType
        )
    } else {
        // 转成CloudMetaDataFileInfo时，cloudFileId一定不为null，否则就是数据有问题
        null
    }
}

/**
 * BaseMetadata 到 CloudSysInfo
 */
fun BaseMetadata.toCloudSysInfo(): CloudSysInfo {
    // Copies the five sys fields one to one. The merge strategies key the result by sysRecordId.
    return CloudSysInfo(
        sysRecordId = this.cloudSysRecordId,
        sysVersion = this.cloudSysVersion,
        sysProtocolVersion = this.cloudSysProtocolVersion,
        sysStatus = this.cloudSysStatus,
        sysUpdateTime = this.cloudSysUpdateTime,
    )
}
