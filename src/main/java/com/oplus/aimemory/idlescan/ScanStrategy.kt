/*
 * Defines pre-scan checks as strategies, each with a bit flag, whose run() logs and returns false
 * when its condition fails. The temperature, battery and screen/keyguard objects each wrap one
 * system check. CustomStrategy treats its switch value as a bit mask, runs the selected checks in
 * a fixed order, and then runs an optional action.
 */
package com.oplus.aimemory.idlescan

import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.systemcore.KeyguardUtil
import com.oplus.aimemory.systemcore.PowerManagerUtils
import com.oplus.aimemory.systemcore.TemperatureUtil

internal sealed class ScanStrategy(val flags: Int) {
    data object TemperatureStrategy : ScanStrategy(0x1) {
        suspend fun run(): Boolean {
            return if (!TemperatureUtil.isTemperatureAllowedDefault) {
                AiMemoryLog.debug(TAG, "isTemperatureAllowStartScan is false")
                false
            } else {
                true
            }
        }
    }

    data object BatteryStrategy : ScanStrategy(0x4) {
        suspend fun run(): Boolean {
            return if (!IdleScanUtil.isBatteryAllowStartScan(AppContextHolder.context, false)) {
                AiMemoryLog.debug(TAG, "isAllowStartScan, isCurrentBatteryAllowStartScan is false")
                false
            } else {
                true
            }
        }
    }

    /**
     * Passes when the screen is not interactive or the device is locked.
     */
    data object ScreenOnAndKeyGuardStrategy : ScanStrategy(0x8) {
        suspend fun run(): Boolean {
            // False when the screen is interactive and the device is unlocked: the user is on it.
            return if (PowerManagerUtils.isScreenInteractive && !KeyguardUtil.isDeviceLocked) {
                AiMemoryLog.warn(
                    TAG,
                    "isScreenOnAndKeyguardUnlocked, condition unmet. Screen on and keyguard is unlocked."
                )
                false
            } else {
                true
            }
        }
    }

    /**
     * runtimePackage is handed to action and also receives its result, so the caller reads the
     * output from its own map.
     */
    data class CustomStrategy(
        private val switchValue: Int,
        private val runtimePackage: MutableMap<String, Any>? = null,
        private val action: (suspend (param: Map<String, Any>?) -> Any?)? = null
    ) : ScanStrategy(switchValue) {
        suspend fun run(): Boolean {
            with(switchValue) {
                // Checks run in the order temperature, battery, screen, and stop at the first
                // failure. For example, 0x5 checks temperature and battery but skips the screen,
                // and 0x9 checks temperature and screen.
                if (this and TemperatureStrategy.flags != 0 && !TemperatureStrategy.run()) {
                    return false
                }
                if (this and BatteryStrategy.flags != 0 && !BatteryStrategy.run()) {
                    return false
                }
                if (this and ScreenOnAndKeyGuardStrategy.flags != 0 && !ScreenOnAndKeyGuardStrategy.run()) {
                    return false
                }
            }
            // Reached only when every selected check passed; a null result or a null map stores
            // nothing.
            action?.let {
                val res = it(runtimePackage)
                if (res != null) {
                    runtimePackage?.put("custom::result", res)
                }
            }
            return true
        }
    }

    companion object {
        private const val TAG = "ScanStrategy"
    }
}
