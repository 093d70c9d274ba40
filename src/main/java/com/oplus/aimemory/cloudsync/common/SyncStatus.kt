/*
 * Orders sync states by priority: Idle 0, Syncing 1, Success 2, Error 3, DeviceLimit 4. Anything
 * above 1 counts as finished.
 */
package com.oplus.aimemory.cloudsync.common

sealed class SyncStatus(
    val priority: Int,
) {
    data object Idle : SyncStatus(0)

    data object Syncing : SyncStatus(1)

    data object Success : SyncStatus(2)

    data class Error(
        // 错误码
        val code: Int,
        // 重试间隔
        val retryDelay: Long = -1,
    ) : SyncStatus(3)

    data class DeviceLimit(
        // 错误码
        val code: Int,
    ) : SyncStatus(4)
}
