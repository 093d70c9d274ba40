package com.oplus.aimemory.cloudsync.listener

import com.oplus.aimemory.cloudsync.common.SyncStatus
import com.oplus.aimemory.cloudsync.syncer.BaseSyncer

/**
 * Declared as a fun interface so callers can pass a lambda.
 */
fun interface SyncStatusListener {
    /**
     * Status changed.
     *
     * @param syncer [BaseSyncer]
     * @param syncStatus [SyncStatus]
     */
    fun onStatusChanged(syncer: BaseSyncer, syncStatus: SyncStatus)
}
