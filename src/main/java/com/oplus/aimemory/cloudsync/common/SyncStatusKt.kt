/*
 * Finished covers Success, Error and DeviceLimit. needRetry holds for three cloud-side codes.
 */
@file:JvmName("SyncStatusKt")

package com.oplus.aimemory.cloudsync.common

fun SyncStatus.isFinished(): Boolean = priority > 1

/**
 * retryDelay is not consulted; only the code decides.
 */
fun SyncStatus.Error.needRetry(): Boolean {
    return code in listOf(CloudSyncConstants.SYNC_CODE_FINISHED_CLOUD_STEAM_LIMIT, CloudSyncConstants.SYNC_CODE_FINISHED_CLOUD_GLOBAL_DENIAL, CloudSyncConstants.SYNC_CODE_FINISHED_CLOUD_METADATA_RETRY)
}
