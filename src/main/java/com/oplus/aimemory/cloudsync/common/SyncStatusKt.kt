@file:JvmName("SyncStatusKt")

package com.oplus.aimemory.cloudsync.common

/**
 * True for Success, Error and DeviceLimit; false for Idle and Syncing.
 */
fun SyncStatus.isFinished(): Boolean = priority > 1

fun SyncStatus.Error.needRetry(): Boolean {
    // Matches ServerSteamLimit, ServerGlobalDenial and ServerMetadataRetry.
    return code in listOf(105, 106, 107)
}
