/*
 * Persists under appLockShowCount how many evaluations ran with a true param, and passes only once
 * that stored count has reached 3.
 */
package com.oplus.aimemory.business.mainpage.applock

import android.content.SharedPreferences
import com.oplus.aimemory.debug.AiMemoryLog

class AppLockShowCountHandler : AppLockHandle {

    private val preferences: SharedPreferences = AppLockUtils.preferences
    override suspend fun check(param: Any?): Boolean {
        // param为true时才累加展示次数
        val canAddShowCount = param as Boolean
        var count = preferences.getInt("appLockShowCount", 0)
        AiMemoryLog.info("AppLockHandle", "initAppLock() -> show count $count")
        // Example: a stored 2 with a true param becomes 3, and the same call passes. Once 3 is
        // stored, no more writes happen.
        if (count < 3 && canAddShowCount) {
            preferences.edit().putInt("appLockShowCount", ++count).apply()
        }
        if (count < 3) {
            AiMemoryLog.info("AppLockHandle", "show count less than 3 times")
            return false
        }
        return true
    }
}
