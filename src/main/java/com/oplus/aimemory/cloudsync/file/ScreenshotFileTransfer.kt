/*
 * Builds CloudIOFile download and upload descriptors for a Memory's screenshot in the "aimemory" /
 * "memory_attach_info" space. It also exposes download and upload entry points that pass the
 * Memory to BaseFileTransfer's downloadFile and uploadFile. The screenshot field holds a Uri
 * string, which both converters resolve to a local file path through
 * CollectFileUtils.getDataCenterFilePath before building the descriptor. Record id and cloud file
 * id come straight from the Memory, and each converter returns null instead of throwing.
 */
package com.oplus.aimemory.cloudsync.file

import android.net.Uri
import com.heytap.cloudkit.libsync.service.CloudIOFile
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.cloudsync.common.FileTransferResult
import com.oplus.aimemory.db.table.Memory
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.utils.CollectFileUtils
import com.oplus.aimemory.utils.getFileName
import java.io.File

/**
 * 对应memory_attach_info短索引中的快照
 */
class ScreenshotFileTransfer : BaseFileTransfer<Memory>() {
    override fun getLogTag(): String = TAG

    override fun Memory.getRecordId(): String? {
        return memoryId
    }

    override fun Memory.getCloudFileId(): String? {
        return cloudFileId
    }

    /**
     * The download target is the resolved local path, not the Uri string itself; a null or empty
     * screenshot gives null.
     */
    override suspend fun convertMetadataForDownload(metadata: Memory): CloudIOFile? {
        AiMemoryLog.d(TAG, "[${metadata.memoryId}]convertMetadataForDownload: ${metadata.screenshot}")
        return runCatching {
            metadata.run {
                if (screenshot.isNullOrEmpty()) return@run null
                // Uri.parse and the path resolution both run inside runCatching, so any failure
                // yields null through getOrNull.
                val path = CollectFileUtils.getDataCenterFilePath(
                    AppContextHolder.getContext(),
                    Uri.parse(screenshot!!)
                )
                // Uses memoryId as the download record id and only the last segment of
                // cloudFileId, so "x/y/z" becomes "z".
                CloudIOFile.createDownloadFile(
                    metadata.memoryId,
                    "aimemory",
                    "memory_attach_info",
                    null,
                    cloudFileId?.substringAfterLast("/"),
                    path
                )
            }
        }.getOrNull()
    }

    override suspend fun convertMetadataForUpload(metadata: Memory): CloudIOFile? {
        AiMemoryLog.d(TAG, "[${metadata.memoryId}]convertMetadataForUpload: ${metadata.screenshot}")
        return runCatching {
            metadata.run {
                if (screenshot.isNullOrEmpty()) return@run null
                val path = CollectFileUtils.getDataCenterFilePath(
                    AppContextHolder.getContext(),
                    Uri.parse(screenshot!!)
                )
                val file = File(path)
                val uri = Uri.fromFile(file).toString()

                // Upload requires an existing regular file with a length above zero; otherwise it
                // logs a warning and returns null.
                if (file.exists() && file.isFile) {

                    if (file.length() <= 0) {
                        AiMemoryLog.w(TAG, "[${metadata.memoryId}]convertMetadataForDownload: file is empty")
                        return@run null
                    }
                } else {
                    AiMemoryLog.w(TAG, "[${metadata.memoryId}]convertMetadataForDownload: file is empty")
                    return@run null
                }

                CloudIOFile.createUploadFile(
                    "aimemory",
                    "memory_attach_info",
                    uri,
                    file.getFileName()
                ).apply {
                    // recordId and filePath are set on the created descriptor, and filePath is the
                    // resolved local path rather than the screenshot Uri.
                    this.recordId = metadata.memoryId
                    this.filePath = path
                }
            }
        }.getOrNull()
    }

    suspend fun downloadScreenshot(memory: Memory): FileTransferResult? {
        AiMemoryLog.d(TAG, "[${memory.memoryId}]downloadScreenshot: ${memory.screenshot}, ${memory.cloudFileId}")
        return downloadFile(memory)
    }

    suspend fun uploadScreenshot(memory: Memory): FileTransferResult? {
        AiMemoryLog.d(TAG, "[${memory.memoryId}]uploadScreenshot: ${memory.screenshot} ")
        return uploadFile(memory)
    }

    companion object {
        private const val TAG = "ScreenshotFileTransfer"
    }
}
