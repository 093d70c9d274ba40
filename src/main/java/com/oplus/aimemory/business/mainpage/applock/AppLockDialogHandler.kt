/*
 * Passes only until markAppLockOpened in AppLockUtils stores true under appLockOpened in the
 * shared appLock preferences; a missing key counts as not opened.
 */
package com.oplus.aimemory.business.mainpage.applock

import android.content.SharedPreferences
import com.oplus.aimemory.debug.AiMemoryLog

class AppLockDialogHandler : AppLockHandle {

    private val preferences: SharedPreferences = AppLockUtils.preferences
    override suspend fun check(param: Any?): Boolean {
        val hasOpened = preferences.getBoolean("appLockOpened", false)
        AiMemoryLog.info("AppLockHandle", "app lock dialog has opened? $hasOpened")
        return !hasOpened
    }
}
