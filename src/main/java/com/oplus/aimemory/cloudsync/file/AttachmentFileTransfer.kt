/*
 * Converts an Attachment record into CloudIOFile descriptors for the "aimemory" /
 * "memory_attach_info" cloud space. It also exposes download and upload entry points that hand the
 * attachment to BaseFileTransfer's downloadFile and uploadFile. The overrides give the base class
 * the memoryId and cloudFileId that belong to a record, and the two convert methods build the
 * download or upload descriptor from the attachment's local path. Both converters return null
 * instead of throwing when the path is missing or any step fails.
 */
package com.oplus.aimemory.cloudsync.file

import android.net.Uri
import com.heytap.cloudkit.libsync.service.CloudIOFile
import com.oplus.aimemory.cloudsync.common.FileTransferResult
import com.oplus.aimemory.db.table.Attachment
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.utils.getFileName
import java.io.File

/**
 * 对应memory_attach_info短索引中的附件文件
 */
class AttachmentFileTransfer : BaseFileTransfer<Attachment>() {
    override fun getLogTag(): String = TAG

    /**
     * The record id is the owning memoryId, not attachmentId; attachmentId is what the convert
     * methods put on the CloudIOFile.
     */
    override fun Attachment.getRecordId(): String? {
        return memoryId
    }

    override fun Attachment.getCloudFileId(): String? {
        return cloudFileId
    }

    override suspend fun convertMetadataForDownload(metadata: Attachment): CloudIOFile? {
        AiMemoryLog.d(TAG, "[${metadata.attachmentId}]convertMetadataForDownload: ${metadata.cloudFileId}")
        // runCatching with getOrNull turns any exception, such as one from createDownloadFile,
        // into a null result.
        return runCatching {
            metadata.run {
                if (path.isNullOrEmpty()) return@run null
                // Only the part of cloudFileId after the last slash is passed, so "dir/abc"
                // becomes "abc"; a null cloudFileId stays null, and the file is written to path.
                CloudIOFile.createDownloadFile(
                    attachmentId,
                    "aimemory",
                    "memory_attach_info",
                    null,
                    cloudFileId?.substringAfterLast("/"),
                    path!!
                )
            }
        }.getOrNull()
    }

    override suspend fun convertMetadataForUpload(metadata: Attachment): CloudIOFile? {
        AiMemoryLog.d(TAG, "[${metadata.attachmentId}]convertMetadataForDownload: ${metadata.cloudFileId}")
        return runCatching {
            metadata.run {
                if (path.isNullOrEmpty()) return@run null
                val uri = Uri.fromFile(File(path!!)).toString()
                val file = File(path!!)

                // Only an existing regular file with at least one byte is uploaded; a missing
                // path, a directory or a zero-length file yields null.
                if (file.exists() && file.isFile) {

                    if (file.length() <= 0) {
                        AiMemoryLog.w(TAG, "[${metadata.attachmentId}]convertMetadataForDownload: file is empty")
                        return@run null
                    }
                } else {
                    AiMemoryLog.w(TAG, "[${metadata.attachmentId}]convertMetadataForDownload: file not exists")
                    return@run null
                }

                CloudIOFile.createUploadFile(
                    "aimemory",
                    "memory_attach_info",
                    uri,
                    file.getFileName()
                ).apply {
                    // createUploadFile is not given a record id or local path, so both are set on
                    // the returned object, with attachmentId as the record id.
                    this.recordId = attachmentId
                    this.filePath = path
                }
            }
        }.getOrNull()
    }

    suspend fun downloadAttachment(attachment: Attachment): FileTransferResult? {
        AiMemoryLog.d(TAG, "[${attachment.attachmentId}]downloadAttachment: ${attachment.path}, ${attachment.cloudFileId}")
        return downloadFile(attachment)
    }

    suspend fun uploadAttachment(attachment: Attachment): FileTransferResult? {
        AiMemoryLog.d(TAG, "[${attachment.attachmentId}]uploadAttachment: ${attachment.path}")
        return uploadFile(attachment)
    }

    companion object {
        private const val TAG = "AttachmentFileTransfer"
    }
}
