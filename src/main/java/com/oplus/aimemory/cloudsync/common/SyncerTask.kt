/*
 * Wraps a Deferred sync job with a timestamp and force flag; running means unfinished and
 * uncancelled.
 */
package com.oplus.aimemory.cloudsync.common

import kotlinx.coroutines.Deferred

data class SyncerTask(
    val timestamp: Long,
    val forceSync: Boolean = false,
    val job: Deferred<Boolean>
) {
    val isRunning: Boolean
        get() = !job.isCancelled && !job.isCompleted
}
