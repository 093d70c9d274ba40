/*
 * Decides whether the app-lock prompt may be shown by running five handlers in a fixed order on
 * Dispatchers.Default and stopping at the first that fails. AppLockShowCountHandler and
 * AppLockDialogHandler share the appLock preferences created lazily here, and markAppLockOpened
 * sets the flag the dialog check reads.
 */
package com.oplus.aimemory.business.mainpage.applock

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.Dispatchers
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.debug.AiMemoryLog
import kotlinx.coroutines.withContext

/**
 * 上锁条件检查
 */
object AppLockUtils {
    val preferences: SharedPreferences by lazy {
        createPreferences()
    }

    private fun createPreferences(): SharedPreferences {
        return AppContextHolder.getContext().getSharedPreferences("appLock", Context.MODE_PRIVATE)
    }

    /**
     * Cleared right after the show-count check first runs. If the user check fails before that, it
     * stays true.
     */
    private var conditionPending: Boolean = true

    @JvmStatic
    suspend fun initAppLockCondition(): Boolean = withContext(Dispatchers.Default) {
        AiMemoryLog.info("AppLockUtils", "initAppLockCondition()")
        val verificationStrategies = arrayListOf(
            UserHandleCheckHandler(),
            AppLockShowCountHandler(),
            AppLockDialogHandler(),
            AppLockExistsHandler(),
            MemoryNotInDataSourceHandler()
        )
        if (verificationStrategies.isEmpty()) {
            return@withContext true
        }

        // A failing check ends the loop. An earlier failure therefore skips the show-count
        // increment and the database query in MemoryNotInDataSourceHandler.
        for (strategy in verificationStrategies) {
            val checkResult = when (strategy) {
                is AppLockShowCountHandler -> {
                    strategy.check(conditionPending).also {
                        conditionPending = false
                    }
                }

                else -> {
                    strategy.check(null)
                }
            }
            if (!checkResult) {
                // 某个验证条件为false时,直接返回false
                return@withContext false
            }
        }
        true
    }

    /**
     * 记录上锁弹窗已打开
     */
    @JvmStatic
    fun markAppLockOpened() {
        preferences.edit().putBoolean("appLockOpened", true).apply()
    }
}
