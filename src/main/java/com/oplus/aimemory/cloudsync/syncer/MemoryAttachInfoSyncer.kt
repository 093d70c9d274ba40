/*
 * Syncs memory attachment data (screenshots, file info and files) with the "memory_attach_info"
 * cloud zone by overriding BaseSyncer hooks. On backup, collectDirtyRecordIds supplies local dirty
 * ids, onPrePagingBackup uploads each page's files and generated attach-info, loadDirtyPage turns
 * local rows into cloud records, and onBackupPageResult writes the returned record ids and
 * versions back to LocalMemoryAttachInfoRepo. On recovery, handleRecoveryData passes each page to
 * mergeStrategy, and completeRecovery either requests one full recovery or downloads and parses
 * all JSON and files. fullSyncRetryCount and syncError are shared across these hooks. onStartSync
 * resets both, and onFinishSync rethrows a stored file error.
 */
package com.oplus.aimemory.cloudsync.syncer

import com.heytap.cloudkit.libsync.ext.CloudSyncManager
import com.heytap.cloudkit.libsync.metadata.helper.CloudRecoveryRequestSource
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudBackupResponseError
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudBackupResponseRecord
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudMetaDataRecord
import com.heytap.cloudkit.libsync.service.CloudDataType
import com.oplus.aimemory.cloudsync.file.MemoryAttachInfoFileTransfer
import com.oplus.aimemory.cloudsync.file.MemoryFileTransfer
import com.oplus.aimemory.cloudsync.listener.SyncStatusListener
import com.oplus.aimemory.cloudsync.merge.MemoryAttachInfoMergeStrategy
import com.oplus.aimemory.cloudsync.utils.LocalMemoryAttachInfoRepo
import com.oplus.aimemory.debug.AiMemoryLog
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import com.oplus.aimemory.cloudsync.mapper.fromMemoryWithAttachInfo
import com.oplus.aimemory.cloudsync.mapper.toAttachInfoMetadata
import com.oplus.aimemory.cloudsync.mapper.toCloudMetaDataRecord

/**
 * 记忆附加信息和文件同步器（同步截屏、文件信息和文件）
 */
internal class MemoryAttachInfoSyncer(
    private val syncStatusListener: SyncStatusListener,
) : BaseSyncer(
    zone = "memory_attach_info",
    recordTypeVersion = 1,
) {

    /**
     * Lazy so that each syncer holds one instance, which mergeStrategy also receives and which the
     * backup and recovery paths call directly.
     */
    private val attachInfoFileTransfer by lazy {
        MemoryAttachInfoFileTransfer()
    }
    private val fileTransfer by lazy {
        MemoryFileTransfer()
    }
    /**
     * Built from the same two transfer objects used below, so merging and downloading act on
     * shared transfer instances.
     */
    private val mergeStrategy by lazy {
        MemoryAttachInfoMergeStrategy(attachInfoFileTransfer, fileTransfer)
    }

    /**
     * Limits completeRecovery to one forced full recovery per sync. It is reset to 0 in
     * onStartSync and onFinishSync.
     */
    private var fullSyncRetryCount = 0
    /**
     * Always true, so the full-sync decision in completeRecovery depends only on the counts and
     * fullSyncRetryCount.
     */
    private val fullSyncOnIncomplete: Boolean = true

    /**
     * Holds the first failure from completeRecovery's download step. It is not thrown there but
     * read in onFinishSync.
     */
    private val syncError = AtomicReference<Throwable?>(null)

    /**
     * completeRecovery compares this local count against the cloud total.
     */
    override suspend fun countRecoveryMetaData(): Int {
        AiMemoryLog.debugWithThrowable(logTag, "getMetaDataCount: ")
        return LocalMemoryAttachInfoRepo.getMetaDataCount()
    }

    override val syncType: Int
        get() = 4

    override fun getStatusListener(): SyncStatusListener {
        return syncStatusListener
    }

    override fun onStopSync(reason: String) {
        super.onStopSync(reason)
        AiMemoryLog.debugWithThrowable(logTag, "stopFileTransfer: $reason")
        // Besides the base stop, this cancels file transfers running for this module and zone.
        CloudSyncManager.getInstance().stopTransferFilesByModuleZone(getModule(), getZone(), 1)
    }

    override fun getPageSize(): Int {
        return 4
    }

    override fun onFinishSync(error: Throwable?) {
        AiMemoryLog.debugWithThrowable(logTag, "onFinishSync: $error")
        // Reset before any rethrow, so the next sync starts with a fresh retry budget even if this
        // call throws.
        fullSyncRetryCount = 0
        // The elvis operator makes the stored error matter only when error is null. If the base
        // reports its own error, nothing is thrown here. If metadata sync succeeded but
        // downloadAllFiles failed, error is null and syncError is set, so that failure is
        // rethrown.
        error ?: syncError.get()?.let {
            AiMemoryLog.errorWithThrowable(
                logTag,
                "onFinishSync: file sync has error ", it
            )
            throw it
        }
    }

    override fun onBackupPageResult(
        page: Int,
        successData: List<CloudBackupResponseRecord>?,
        errorData: List<CloudBackupResponseError>?
    ) {
        AiMemoryLog.debugLazy(logTag) {
            "onPagingBackupEnd: successData=${successData?.size}," +
                    "errorData=${errorData?.size}"
        }
        // Only successful records update the repo; errorData is only logged. toMap keeps the last
        // version if a sysRecordId appears twice.
        successData?.let {
            // TODO: 失败的处理策略? 队列中、重试机制
            LocalMemoryAttachInfoRepo.updateOnBackupSucceed(it.mapIndexed { index, successInfo ->
                AiMemoryLog.debugWithThrowable(
                    logTag,
                    "onPagingBackupEnd: index=${index}==>${successInfo}"
                )
                successInfo.sysRecordId to successInfo.sysVersion
            }.toMap())
        }
    }

    override fun onFetchPageData(page: Int, data: List<CloudMetaDataRecord>?) {
        AiMemoryLog.debugWithThrowable(
            logTag, "onPagingBackupStart: " +
                    "page=$page, data count=${data?.size}"
        )
    }

    override suspend fun onPrePagingBackup(page: Int, dirtyQueryIds: List<String>) {
        // For each page, the base work runs first, then memory files are uploaded, then the
        // attach-info JSON for the same ids. The results of both uploads are ignored. Both run on
        // Dispatchers.Default.
        super.onPrePagingBackup(page, dirtyQueryIds)
        // TODO: 需要根据返回值处理, 当前不处理
        withContext(Dispatchers.Default) {
            AiMemoryLog.debugLazy(logTag) {
                "onPrePagingBackup: page=$page, start upload memory screenshot and attachments"
            }
            fileTransfer.uploadMemoryFiles(memoryIds = dirtyQueryIds)
            AiMemoryLog.debugLazy(logTag) {
                "onPrePagingBackup: page=$page, start generate and upload memory json"
            }
            attachInfoFileTransfer.generateAndUploadAttachInfo(memoryIds = dirtyQueryIds)
        }
    }

    override fun onRecoveryStart() {
        AiMemoryLog.debugWithThrowable(logTag, "onPagingRecoveryStart: ")
    }

    /**
     * A null page is skipped without merging. The method returns true in every case, including
     * null.
     */
    override suspend fun handleRecoveryData(data: List<CloudMetaDataRecord>?): Boolean {
        AiMemoryLog.debugWithThrowable(logTag, "onPagingRecoveryEnd: ${data?.size}")
        // 处理云端创建
        data?.let {
            mergeStrategy.handleOnPagingRecoveryEnd(it)
        }
        return true
    }

    override suspend fun onPreDeletedPagingBackup(page: Int, deletedDirtyIds: List<String>) {
        super.onPreDeletedPagingBackup(page, deletedDirtyIds)
    }

    override suspend fun startBackup() {
        AiMemoryLog.debugWithThrowable(logTag, "onStartBackup: ")
    }

    override suspend fun loadDirtyRecords(
        page: Int,
        queryIds: List<String>
    ): List<CloudMetaDataRecord> {
        AiMemoryLog.debugWithThrowable(
            logTag,
            "onQueryDeletedDirtyData: page=$page, pageSize=${queryIds.size}"
        )
        // Builds records from attach info alone through toAttachInfoMetadata. loadDirtyPage uses
        // memory-with-attach-info rows instead.
        return LocalMemoryAttachInfoRepo.getMemoryAttachInfosByIds(memoryIds = queryIds).mapIndexed { index, attachInfo ->
            AiMemoryLog.debugWithThrowable(
                logTag,
                "onQueryDeletedDirtyData[data]: " +
                        "page=$page, " +
                        "index=$index ==> $attachInfo"
            )
            (attachInfo.toAttachInfoMetadata()).toCloudMetaDataRecord()
        }
    }

    override suspend fun loadDeletedRecordIds(): List<String> {
        AiMemoryLog.debugWithThrowable(logTag, "onQueryDeletedDirtyIds: ")
        return LocalMemoryAttachInfoRepo.getDeletedDirtyMemoryIds()
    }

    override suspend fun loadDirtyPage(
        page: Int,
        queryIds: List<String>
    ): List<CloudMetaDataRecord> {
        AiMemoryLog.debugWithThrowable(
            logTag,
            "onQueryDirtyData: page=$page, " +
                    "pageSize=${queryIds.size}"
        )
        // The second pass only logs each record and its fileInfos. onEachIndexed returns the same
        // list, so the records returned are exactly the mapped ones.
        return LocalMemoryAttachInfoRepo.getMemoryWithAttachInfosByIds(queryIds)
            .mapIndexed { index, memoryWithAttachInfo ->
                AiMemoryLog.debugWithThrowable(
                    logTag,
                    "onQueryDirtyData[data]: " +
                            "page=$page, index=$index ==> $memoryWithAttachInfo"
                )
                (memoryWithAttachInfo.fromMemoryWithAttachInfo()).toCloudMetaDataRecord()
            }
            .onEachIndexed { index, cloudMetaDataRecord ->
                AiMemoryLog.debugLazy(logTag) {
                    "onQueryDirtyData[record]: page=$page," +
                            " index=$index ==> ${cloudMetaDataRecord}"
                }

                cloudMetaDataRecord.fileInfos?.onEachIndexed { fileIndex, fileInfo ->
                    AiMemoryLog.debugLazy(logTag) {
                        "onQueryDirtyData[files]: " +
                                "[${cloudMetaDataRecord.sysRecordId}]" +
                                " index=$fileIndex ==> $fileInfo"
                    }
                }
            }
    }

    override suspend fun collectDirtyRecordIds(): List<String> {
        AiMemoryLog.debugWithThrowable(logTag, "onQueryDirtyIds: ")
        return LocalMemoryAttachInfoRepo.getDirtyMemoryIds()
    }

    override suspend fun completeRecovery(totalCount: Long) {
        val localDataCount = countRecoveryMetaData()
        AiMemoryLog.debugLazy(logTag) {
            "onRecoveryEnd: " +
                    "totalCount=$totalCount, " +
                    "localCount=$localDataCount, " +
                    "retryFullSyncTimes=$fullSyncRetryCount"
        }
        // Example: totalCount 10, local 8 and retry count 0 lead to retry count 1 and a full
        // private recovery. If the counts are still 10 and 8 on the next pass, the retry count is
        // 1, so the code falls through to downloading. When local is at least the total, it
        // downloads directly.
        if (fullSyncOnIncomplete && totalCount > localDataCount && fullSyncRetryCount < 1) {
            AiMemoryLog.info(
                logTag,
                "onRecoveryEnd: not complete, request full sync"
            )
            ++fullSyncRetryCount
            doRecovery(CloudRecoveryRequestSource.OTHERS, CloudDataType.PRIVATE, fullRecovery = true)
        } else {
            // Failures in parsing or downloading are caught here so the recovery call itself
            // returns normally. compareAndSet keeps only the first error, which onFinishSync
            // surfaces later.
            runCatching {
                withContext(Dispatchers.Default) {
                    // 解析所有 JSON和下载所有文件
                    AiMemoryLog.debugWithThrowable(logTag, "onRecoveryEnd: start download and parse memory json")
                    // The JSON is parsed before the files are downloaded. If parsing throws,
                    // downloadAllFiles is skipped for this run.
                    attachInfoFileTransfer.downloadAndParseAttachInfo()
                    AiMemoryLog.debugWithThrowable(
                        logTag,
                        "onRecoveryEnd: start download memory screenshot and attachments"
                    )
                    fileTransfer.downloadAllFiles()
                }
            }.onFailure {
                AiMemoryLog.warnLazyWithThrowable(logTag, it) {
                    "onRecoveryEnd: download and parse memory json or file failed"
                }
                syncError.compareAndSet(null, it)
            }
        }
    }

    override suspend fun onStartSync() {
        AiMemoryLog.debugWithThrowable(logTag, "onStartRecovery: ")
        // Clears state from a previous run so an old error or retry count cannot affect this sync.
        fullSyncRetryCount = 0
        syncError.set(null)
    }
}
