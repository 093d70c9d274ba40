/*
 * Transfers single files to and from the cloud for a metadata record of type T. Subclasses turn
 * the metadata into a CloudIOFile through the two convertMetadata methods, and supply the record
 * and cloud file ids used in log lines. uploadFile and downloadFile run the conversion and skip
 * the transfer with a null result when it yields null. Otherwise they hand the file to the private
 * upload or download step, which calls CloudSyncHelper.transferFile and checks its result. Every
 * failure is logged at each level and rethrown, so a null return means only that there was nothing
 * to transfer.
 */
package com.oplus.aimemory.cloudsync.file

import com.heytap.cloudkit.libsync.service.CloudIOFile
import com.oplus.aimemory.cloudsync.common.CloudKitSyncException
import com.oplus.aimemory.cloudsync.common.CloudSyncTimeoutException
import com.oplus.aimemory.cloudsync.common.FileTransferResult
import com.oplus.aimemory.cloudsync.utils.CloudSyncHelper
import com.oplus.aimemory.debug.AiMemoryLog
import kotlinx.coroutines.TimeoutCancellationException

/**
 * T is the subclass's metadata record; the class itself holds no state.
 */
abstract class BaseFileTransfer<T> {

    protected abstract fun getLogTag(): String

    /**
     * Returning null from either converter makes uploadFile or downloadFile return null without
     * any transfer.
     */
    abstract suspend fun convertMetadataForUpload(metadata: T): CloudIOFile?

    abstract suspend fun convertMetadataForDownload(metadata: T): CloudIOFile?

    protected abstract fun T.getRecordId(): String?

    protected abstract fun T.getCloudFileId(): String?

    private suspend fun download(cloudIOFile: CloudIOFile): FileTransferResult? {
        // Wraps one transferFile call and turns an unsuccessful result into an exception, so
        // callers only ever receive a confirmed success.
        AiMemoryLog.debug(getLogTag(), "[${cloudIOFile.recordId}]download: ${cloudIOFile}")
        return runCatching {
            AiMemoryLog.debug(
                getLogTag(),
                "[${cloudIOFile.recordId}]download: onStart "
            )
            // upload makes the same CloudSyncHelper.transferFile call; only the CloudIOFile handed
            // in differs.
            val fileTransferResult: FileTransferResult =
                CloudSyncHelper.transferFile(cloudIOFile)
            AiMemoryLog.debug(
                getLogTag(),
                "[${cloudIOFile.recordId}]download: onDownloaded, result=${fileTransferResult}"
            )
            // Success needs an error object whose isSuccess is true and a returned file; a null
            // error counts as failure, since null != true.
            if (fileTransferResult.error?.isSuccess != true
                || fileTransferResult.cloudIOFile == null
            ) {
                // Thrown inside runCatching, so it reaches onFailure below, where it is logged and
                // rethrown.
                throw CloudKitSyncException.DownloadFileException(
                    fileTransferResult.cloudIOFile, fileTransferResult.error, fileTransferResult.progress
                )
            }
            fileTransferResult
        }.onSuccess {
            AiMemoryLog.debug(
                getLogTag(),
                "[${cloudIOFile.recordId}]download: onSuccess, $it"
            )
        }.onFailure {
            // runCatching also catches coroutine cancellation, so this handler sees it;
            // TimeoutCancellationException is what kotlinx raises when a withTimeout block
            // expires.
            AiMemoryLog.errorWithThrowable(
                getLogTag(),
                "[${cloudIOFile.recordId}]download: onFailure ",
                it
            )
            // Timeouts are rethrown as the sync-specific timeout exception
            if (it is TimeoutCancellationException) {
                throw CloudSyncTimeoutException.DownloadFileTimeoutException(
                    cloudIOFile,
                    it
                )
            }
            // Any other throwable, plain cancellation included, propagates unchanged, so getOrNull
            // only ever yields the success value.
            throw it
        }.getOrNull()
    }

    /**
     * Mirrors download step for step and differs only in log text and the upload-specific
     * exceptions it throws.
     */
    private suspend fun upload(cloudIOFile: CloudIOFile): FileTransferResult? {
        AiMemoryLog.debug(getLogTag(), "[${cloudIOFile.recordId}]upload: ${cloudIOFile}")
        return runCatching {
            AiMemoryLog.debug(
                getLogTag(),
                "[${cloudIOFile.recordId}]upload: onStart "
            )
            val fileTransferResult: FileTransferResult =
                CloudSyncHelper.transferFile(cloudIOFile)
            AiMemoryLog.debug(
                getLogTag(),
                "[${cloudIOFile.recordId}]upload: onUploaded result=$fileTransferResult"
            )
            if (fileTransferResult.error?.isSuccess != true
                || fileTransferResult.cloudIOFile == null
            ) {
                throw CloudKitSyncException.UploadFileException(
                    fileTransferResult.cloudIOFile, fileTransferResult.error, fileTransferResult.progress
                )
            }
            fileTransferResult
        }.onSuccess {
            AiMemoryLog.debug(
                getLogTag(),
                "[${cloudIOFile.recordId}]upload: onSuccess $it"
            )
        }.onFailure {
            AiMemoryLog.errorWithThrowable(
                getLogTag(),
                "[${cloudIOFile.recordId}]upload: onFailure ",
                it
            )
            // Timeouts are rethrown as the sync-specific timeout exception
            if (it is TimeoutCancellationException) {
                throw CloudSyncTimeoutException.UploadFileTimeoutException(
                    cloudIOFile,
                    it
                )
            }
            throw it
        }.getOrNull()
    }

    protected suspend fun uploadFile(metadata: T): FileTransferResult? {
        AiMemoryLog.debug(getLogTag(), "[${metadata.getRecordId()}]uploadFile: ")
        return runCatching {
            AiMemoryLog.debug(
                getLogTag(),
                "[${metadata.getRecordId()}]uploadFile: onStart convert metadata"
            )
            val cloudIOFile = convertMetadataForUpload(metadata)
            AiMemoryLog.debugLazy(getLogTag()) {
                "[${metadata.getRecordId()}]uploadFile: onConverted, cloudIOFile=$cloudIOFile"
            }
            // Null from conversion skips upload and gives a null result; a non-null file yields
            // upload's checked result.
            cloudIOFile?.let {
                upload(it)
            }
        }.onFailure {
            AiMemoryLog.errorWithThrowable(
                getLogTag(),
                "[${metadata.getRecordId()}]uploadFile: onFailure ",
                it
            )
            // Exceptions from upload, already logged there, are logged again here and rethrown,
            // timeout wrappers included.
            throw it
        }.getOrNull()
    }

    /**
     * Download counterpart of uploadFile, which also logs the cloud file id before converting.
     */
    protected suspend fun downloadFile(metadata: T): FileTransferResult? {
        AiMemoryLog.debug(
            getLogTag(),
            "[${metadata.getRecordId()}]downloadFile: ${metadata.getCloudFileId()} "
        )
        return runCatching {
            AiMemoryLog.debug(
                getLogTag(),
                "[${metadata.getRecordId()}]downloadFile: onStart convert metadata"
            )
            val cloudIOFile: CloudIOFile? = convertMetadataForDownload(metadata)
            AiMemoryLog.debugLazy(getLogTag()) {
                "[${metadata.getRecordId()}]downloadFile: onConverted, ${metadata.getRecordId()} => " +
                        "cloudIOFile=$cloudIOFile"
            }
            // Same null rule: no CloudIOFile means no download and a null result.
            cloudIOFile?.let {
                download(it)
            }
        }.onFailure {
            AiMemoryLog.errorWithThrowable(
                getLogTag(),
                "[${metadata.getRecordId()}]downloadFile: onFailure ",
                it
            )
            // Rethrowing keeps the exception type from conversion or download intact for the
            // caller.
            throw it
        }.getOrNull()
    }
}
