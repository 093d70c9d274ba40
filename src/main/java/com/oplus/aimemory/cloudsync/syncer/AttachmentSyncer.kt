/*
 * Downloads attachment files for the "memory_attach_info" zone once the inherited record-zone
 * recovery has run. The lazily created MemoryFileTransfer does not throw on a failed download: it
 * stores the failure in an AtomicReference. doRecovery logs that stored failure and then rethrows
 * it, so the caller sees the whole recovery fail.
 */
package com.oplus.aimemory.cloudsync.syncer

import com.heytap.cloudkit.libsync.metadata.helper.CloudRecoveryRequestSource
import com.heytap.cloudkit.libsync.service.CloudDataType
import com.oplus.aimemory.cloudsync.file.MemoryFileTransfer
import com.oplus.aimemory.cloudsync.listener.SyncStatusListener
import com.oplus.aimemory.debug.AiMemoryLog
import java.util.concurrent.atomic.AtomicReference

/**
 * 附件同步器
 *
 * 在元数据恢复完成后下载附件文件。
 */
class AttachmentSyncer(private val syncStatusListener: SyncStatusListener) : RecordZoneSyncer("memory_attach_info", 0) {

    override val syncType = 2

    /** 附件文件传输器 */
    private val fileTransfer by lazy { MemoryFileTransfer() }

    /**
     * 获取状态监听器
     *
     * @return 同步状态监听器
     */
    override fun getStatusListener(): SyncStatusListener = syncStatusListener

    /**
     * 执行恢复操作
     *
     * 调用父类恢复流程后下载附件，下载出现异常时抛出
     *
     * @param requestSource 恢复请求来源
     * @param cloudDataType 云数据类型
     * @param fullRecovery 是否全量恢复
     */
    override suspend fun doRecovery(
        requestSource: CloudRecoveryRequestSource,
        cloudDataType: CloudDataType,
        fullRecovery: Boolean
    ) {
        // The download is reached only if the parent recovery returns normally; if the parent
        // throws, no attachment download is attempted.
        super.doRecovery(requestSource, cloudDataType, fullRecovery)

        AiMemoryLog.debug(logTag, "doRecovery: ")
        // Stays null unless downloadAttachments records a Throwable; a null value after the call
        // means no download error was reported.
        val exceptionRef = AtomicReference<Throwable>()
        fileTransfer.downloadAttachments(exceptionRef)
        AiMemoryLog.debug(logTag, "doRecovery: doDownloadAttachments Exception=${exceptionRef.get()}")
        // The stored Throwable is rethrown as it is, after it has been logged, so the download
        // failure propagates out of doRecovery.
        exceptionRef.get()?.let {
            throw it
        }
    }
}
