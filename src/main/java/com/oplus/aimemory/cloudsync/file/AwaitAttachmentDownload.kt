/*
 * Downloads one attachment through the shared transfer and turns any thrown error into a null
 * result, so callers running many downloads at once get either a string or null. Every failure is
 * logged, and all failures except URI errors are offered to a shared reference that the caller can
 * check after the batch.
 */
package com.oplus.aimemory.cloudsync.file

import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.db.table.Attachment
import java.net.URISyntaxException
import java.util.concurrent.atomic.AtomicReference

internal suspend fun awaitAttachmentDownload(
    transfer: MemoryFileTransfer,
    index: Int,
    attachment: Attachment,
    failure: AtomicReference<Throwable>,
): String? {
    // getOrNull yields null whenever the download call threw.
    return runCatching {
        transfer.doDownloadAttachment(index, attachment)
    }.onFailure { throwable ->
        AiMemoryLog.warnWithLazyThrowable("MemoryFileTransfer", throwable) {
            buildFailureLog(attachment)
        }
        // A URI error is only logged; any other failure is kept as the first recorded one.
        if (throwable is URISyntaxException) {
            AiMemoryLog.errorLazy("MemoryFileTransfer") {
                buildNullCacheFileLog(attachment)
            }
        } else {
            failure.compareAndSet(null, throwable)
        }
    }.getOrNull()
}

private fun buildFailureLog(attachment: Attachment): String {
    return "[${attachment.attachmentId}]doPagingDownloadAttachment: onFailure, "
}

private fun buildNullCacheFileLog(attachment: Attachment): String {
    return "[${attachment.attachmentId}]" +
        "doPagingDownloadAttachment: download failed, download cache file is null"
}
