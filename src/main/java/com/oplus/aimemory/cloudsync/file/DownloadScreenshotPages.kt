/*
 * Starts one screenshot download per memory in the given scope, waits for all of them, and keeps
 * only the non-null results, so failed downloads drop out of the returned list.
 */
package com.oplus.aimemory.cloudsync.file

import com.oplus.aimemory.cloudsync.utils.MemoryDataRepo
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.db.table.Memory
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend fun downloadScreenshotPages(
    scope: CoroutineScope,
    memories: List<Memory>,
    transfer: MemoryFileTransfer,
    failure: AtomicReference<Throwable>,
): List<String> {
    // Each download catches its own error, so one failure completes as null rather than cancelling
    // the rest.
    val memoryCacheFiles = memories
        .mapIndexed { index, memory ->
            scope.async {
                awaitScreenshotDownload(transfer, index, memory, failure)
            }
        }.awaitAll().filterNotNull()
    AiMemoryLog.debugLazy("MemoryFileTransfer") { buildFinishLog(memoryCacheFiles) }
    // Only the surviving non-null results are passed here, flagged true.
    MemoryDataRepo.setMemoriesSynced(memoryCacheFiles, true)
    return memoryCacheFiles
}

private fun buildFinishLog(memoryCacheFiles: List<String>): String {
    return "doPagingDownloadScreenshot: finish, " +
        "batchUpdateMemoryScreenshotSynced as true, $memoryCacheFiles"
}
