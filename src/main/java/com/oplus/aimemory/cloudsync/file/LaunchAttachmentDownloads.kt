/*
 * Starts one attachment download per item in the given scope without waiting, and returns the
 * deferreds in input order. Each deferred completes with a string or null instead of rethrowing
 * its download error.
 */
package com.oplus.aimemory.cloudsync.file

import com.oplus.aimemory.db.table.Attachment
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal fun launchAttachmentDownloads(
    scope: CoroutineScope,
    attachments: List<Attachment>,
    transfer: MemoryFileTransfer,
    failure: AtomicReference<Throwable>,
): List<Deferred<String?>> {
    return attachments.mapIndexed { index, attachment ->
        scope.async {
            awaitAttachmentDownload(transfer, index, attachment, failure)
        }
    }
}
