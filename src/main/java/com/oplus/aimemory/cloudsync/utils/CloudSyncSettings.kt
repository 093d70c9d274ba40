/*
 * Keeps the cloud sync bookkeeping on CloudKitSettings: resets for the settings record and the
 * sync status, the last success time, and a SyncStatus stored as two ints. applySyncStatus writes
 * a priority and a code, and getSyncStatus rebuilds a status from them. The numbers matched in
 * getSyncStatus must equal the priority each SyncStatus type carries, or a stored status reads
 * back as another.
 */
package com.oplus.aimemory.cloudsync.utils

import com.oplus.aimemory.cloudkit.utils.CloudKitSettings
import com.oplus.aimemory.cloudsync.common.SyncStatus

/**
 * Puts the settings record bookkeeping back to its initial values: version 0, empty id and backup
 * time 0.
 */
fun CloudKitSettings.resetSettings() {
    settingsRecordVersion = 0L
    settingsRecordId = ""
    this.settingsBackupTime = 0
}

/**
 * Priority 0 reads back as Idle in getSyncStatus. Code -1 is the same "no code" value that
 * applySyncStatus stores.
 */
fun CloudKitSettings.resetSyncStatus() {
    syncStatusPriority = 0
    syncStatusCode = -1
}

/**
 * Returns the exact timestamp it stored, so callers can reuse it without reading the clock again.
 */
fun CloudKitSettings.updateLastSyncTime(): Long {
    val currentTime = System.currentTimeMillis()
    this.lastSyncSuccessTimestamp = currentTime
    return currentTime
}

/**
 * Only DeviceLimit and Error carry a code. Every other status stores -1, so no earlier code is
 * left behind.
 */
fun CloudKitSettings.applySyncStatus(syncStatus: SyncStatus) {
    val statusPriority: Int
    val statusCode: Int
    when (syncStatus) {
        is SyncStatus.DeviceLimit -> {
            statusPriority = syncStatus.priority
            statusCode = syncStatus.code
        }
        is SyncStatus.Error -> {
            statusPriority = syncStatus.priority
            statusCode = syncStatus.code
        }
        else -> {
            statusPriority = syncStatus.priority
            statusCode = -1
        }
    }
    syncStatusPriority = statusPriority
    syncStatusCode = statusCode
}

/**
 * Priority 1 or 2 gives Syncing, 3 gives Error and 4 gives DeviceLimit, with the stored code. Any
 * other priority, including 0 after a reset, gives Idle. Success is never returned here.
 */
fun CloudKitSettings.getSyncStatus(): SyncStatus {
    // Example: if applySyncStatus stored priority 3 with code 7, this returns Error(7). Priority 4
    // with code 7 gives DeviceLimit(7).
    return when (syncStatusPriority) {
        1, 2 -> SyncStatus.Syncing
        3 -> SyncStatus.Error(syncStatusCode)
        4 -> SyncStatus.DeviceLimit(syncStatusCode)
        else -> SyncStatus.Idle
    }
}
