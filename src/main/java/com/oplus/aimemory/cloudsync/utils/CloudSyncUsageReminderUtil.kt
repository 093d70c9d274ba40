/*
 * Decides whether the cloud sync usage reminder should be shown, using a single boolean stored
 * through SpHelper under one preference key. needShowReminder runs on Dispatchers.Default, reads
 * the login state, reads the sync switch only when logged in, and combines them with the stored
 * "seen" flag. setReminderSeen is the write side that callers use to record that the reminder was
 * shown.
 */
package com.oplus.aimemory.cloudsync.utils

import com.oplus.aimemory.cloudkit.utils.CloudKitAccountUtil
import com.oplus.aimemory.cloudkit.utils.SyncSwitchManager
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.storage.SpHelper
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

object CloudSyncUsageReminderUtil {

    private const val KEY_CLOUD_SYNC_USAGE_REMINDER_SEEN = "cloud_sync_usage_reminder_seen"
    private const val MODULE_TAG = "CloudSyncUsageReminderUtil"

    private fun readReminderSeen(): Boolean {
        return SpHelper.getBoolean(key = KEY_CLOUD_SYNC_USAGE_REMINDER_SEEN, defValue = false)
    }

    fun setReminderSeen(seen: Boolean) {
        SpHelper.putBoolean(key = KEY_CLOUD_SYNC_USAGE_REMINDER_SEEN, value = seen)
    }

    fun isReminderSeen(): Boolean = readReminderSeen()

    /**
     * Logged in: show only when the sync switch is closed and the reminder is unseen. Logged out:
     * show whenever it is unseen. For example, logged in with the switch open gives false even if
     * the reminder was never seen.
     */
    suspend fun needShowReminder(): Boolean = withContext(Dispatchers.Default) {
        val isLogin = CloudKitAccountUtil.isLoggedIn()
        AiMemoryLog.debugWithThrowable(MODULE_TAG, "needShowReminder: isLogin = $isLogin")
        // Short-circuits so SyncSwitchManager is never queried when logged out, leaving the value
        // false.
        val isSyncSwitchClosed = isLogin && SyncSwitchManager.isSwitchClosed()
        AiMemoryLog.debugWithThrowable(
            MODULE_TAG,
            "needShowReminder: isSyncSwitchClosed = $isSyncSwitchClosed"
        )
        // Writes an explicit false when the key is absent so the key exists afterwards; the read
        // below yields false either way because of its default.
        if (!SpHelper.getPrefs().contains(KEY_CLOUD_SYNC_USAGE_REMINDER_SEEN)) {
            setReminderSeen(false)
        }
        val isUsageReminderSeen = isReminderSeen()
        AiMemoryLog.debugWithThrowable(
            MODULE_TAG,
            "needShowReminder: isUsageReminderSeen = $isUsageReminderSeen"
        )
        if (isLogin) {
            isSyncSwitchClosed && !isUsageReminderSeen
        } else {
            !isUsageReminderSeen
        }
    }
}
