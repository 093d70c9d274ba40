/*
 * Wraps a coroutine timeout from a sync step in one sealed subtype per step, so a when over the
 * type can tell backup, recovery, upload and download timeouts apart. Each subtype keeps the
 * original TimeoutCancellationException and the page, mode or file it occurred on.
 */
package com.oplus.aimemory.cloudsync.common

import com.heytap.cloudkit.libsync.service.CloudIOFile
import kotlinx.coroutines.TimeoutCancellationException

internal sealed class CloudSyncTimeoutException(override val message: String?) :
    RuntimeException(message) {
    internal data class BackupTimeoutException(
        val page: Int,
        val count: Int,
        val originException: TimeoutCancellationException
    ) : CloudSyncTimeoutException(originException.message)

    internal data class RecoveryTimeoutException(
        val fullRecovery: Boolean,
        val originException: TimeoutCancellationException
    ) : CloudSyncTimeoutException(originException.message)

    /**
     * The message reads the file fields through safe calls, so a null file still yields a message,
     * with null shown for its id and path.
     */
    internal data class UploadFileTimeoutException(
        val cloudIOFile: CloudIOFile?,
        val originException: TimeoutCancellationException
    ) : CloudSyncTimeoutException(
        "Upload[${cloudIOFile?.recordId}]${cloudIOFile?.filePath}, ${originException.message}"
    )

    internal data class DownloadFileTimeoutException(
        val cloudIOFile: CloudIOFile?,
        val originException: TimeoutCancellationException
    ) : CloudSyncTimeoutException(
        "Download[${cloudIOFile?.recordId}]${cloudIOFile?.cloudId}->${cloudIOFile?.filePath}, ${originException.message}"
    )
}
