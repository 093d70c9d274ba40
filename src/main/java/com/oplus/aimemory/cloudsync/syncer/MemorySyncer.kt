/*
 * Syncs the memory_attach_info zone through RecordZoneSyncer and, after each recovery, downloads
 * screenshots with MemoryFileTransfer, turning any error that download records into a thrown
 * exception.
 */
package com.oplus.aimemory.cloudsync.syncer

import com.heytap.cloudkit.libsync.metadata.helper.CloudRecoveryRequestSource
import com.heytap.cloudkit.libsync.service.CloudDataType
import com.oplus.aimemory.cloudsync.file.MemoryFileTransfer
import com.oplus.aimemory.cloudsync.listener.SyncStatusListener
import com.oplus.aimemory.debug.AiMemoryLog
import java.util.concurrent.atomic.AtomicReference

class MemorySyncer(
    private val syncStatusListener: SyncStatusListener
) : RecordZoneSyncer(
    zone = ZONE_NAME,
    recordTypeVersion = 0
) {
    companion object {
        private const val ZONE_NAME = "memory_attach_info"
    }

    override val syncType: Int
        get() = 1

    override fun getStatusListener(): SyncStatusListener = syncStatusListener

    private val fileTransfer by lazy { MemoryFileTransfer()  }

    override suspend fun doRecovery(
        requestSource: CloudRecoveryRequestSource,
        cloudDataType: CloudDataType,
        fullRecovery: Boolean
    ) {
        // Record recovery runs first, so the screenshot download starts only after super returns
        // normally.
        super.doRecovery(requestSource, cloudDataType, fullRecovery)
        AiMemoryLog.debug(logTag, "doRecovery: ")
        // Filled by downloadScreenshots when it records an error; still null means none was
        // recorded, otherwise the error is rethrown below so recovery fails.
        val throwable = AtomicReference<Throwable>(null)
        fileTransfer.downloadScreenshots(throwable)
        AiMemoryLog.debug(logTag, "doRecovery: doDownloadScreenshot Exception=${throwable.get()}")
        throwable.get()?.let { throw it }
    }
}
