package com.oplus.aimemory.business.mainpage

import com.oplus.aimemory.cloudsync.utils.CloudSyncUsageReminderUtil

// Shows the red dot on the settings menu item when the cloud sync reminder is due
suspend fun MainFragment.checkCloudSyncUsageReminder() {
    // The reminder is checked in the caller's coroutine; -1 is used when no reminder is due.
    val dotPosition = if (CloudSyncUsageReminderUtil.needShowReminder()) 0 else -1
    launchOnViewLifecycle {
        binding.toolbar.setRedDot(R.id.main_menu_settings, dotPosition)
    }
}
