/*
 * Screenshot counterpart of the attachment wrapper: runs one memory's screenshot download, logs
 * success with its screenshot and cloud file id, and returns the result, or null when the call
 * threw. Non-URI failures go into the caller's shared reference. Because compareAndSet expects
 * null, only the first such failure among all concurrent downloads is kept.
 */
package com.oplus.aimemory.cloudsync.file

import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.db.table.Memory
import java.net.URISyntaxException
import java.util.concurrent.atomic.AtomicReference

internal suspend fun awaitScreenshotDownload(
    transfer: MemoryFileTransfer,
    index: Int,
    memory: Memory,
    failure: AtomicReference<Throwable>,
): String? {
    return runCatching {
        transfer.doDownloadMemoryScreenshot(index, memory)
    }.onSuccess {
        AiMemoryLog.debugLazy("MemoryFileTransfer") { buildSuccessLog(memory) }
    }.onFailure { throwable ->
        AiMemoryLog.warnWithLazyThrowable("MemoryFileTransfer", throwable) {
            buildFailureLog(memory)
        }
        // A URI error is only logged; any other failure is kept as the first recorded one.
        if (throwable is URISyntaxException) {
            AiMemoryLog.errorLazy("MemoryFileTransfer") {
                buildNullCacheFileLog(memory)
            }
        } else {
            // Later failures find a non-null value and are dropped.
            failure.compareAndSet(null, throwable)
        }
    }.getOrNull()
}

private fun buildSuccessLog(memory: Memory): String {
    return "[${memory.memoryId}]doPagingDownloadScreenshot: onSuccess, " +
        "${memory.screenshot},${memory.cloudFileId}"
}

private fun buildFailureLog(memory: Memory): String {
    return "[${memory.memoryId}]doPagingDownloadScreenshot: onFailure, "
}

private fun buildNullCacheFileLog(memory: Memory): String {
    return "[${memory.memoryId}]" +
        "doPagingDownloadScreenshot: download failed, download cache file is null"
}
