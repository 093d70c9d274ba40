/*
 * Reads the sticky battery-changed broadcast to report the charging state, the battery level as a
 * 0..1 fraction, and the temperature in degrees Celsius. Passing a null receiver to
 * registerReceiver returns the last sticky intent without registering anything, so each call is a
 * one-shot read. Both refreshBatteryChargingState and getCurrentBatteryPercent write the shared
 * batteryCharging flag, and isBatteryCharging returns that flag, refreshing it first only when
 * asked. When the scanPowerTest debug switch is on, the percent comes from a clamped debug value
 * instead of the system.
 */
package com.oplus.aimemory.systemcore

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.debug.AiMemoryLog.debug
import com.oplus.aimemory.debug.AiMemoryLog.debugLazy
import com.oplus.aimemory.debug.AiMemoryLog.warn
import com.oplus.aimemory.debug.DebugSwitches

/**
 * desc: 获取电池状态
 */
object BatteryStatusUtil {

    private const val TAG = "BatteryStatusUtil"

    /** 是否在充电 */
    private var batteryCharging = false

    /** 刷新电池充电状态 */
    @JvmStatic
    fun refreshBatteryChargingState(context: Context) {
        val batteryChangedIntent =
            context.registerReceiver(
                null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))

        // Status falls back to -1 when there is no sticky intent; -1 matches neither charging
        // constant, so the flag becomes false.
        val state =
            if (batteryChangedIntent != null) {
                IntentUtils.getIntExtraOrDefault(
                    batteryChangedIntent, BatteryManager.EXTRA_STATUS, -1)
            } else {
                -1
            }

        // Charging and full both set the flag; any other status, including unknown, clears it.
        batteryCharging =
            state == BatteryManager.BATTERY_STATUS_CHARGING ||
                state == BatteryManager.BATTERY_STATUS_FULL

        debug(
            TAG,
            "freshBatteryChargingState, mIsBatteryCharging: $batteryCharging, status: $state")
    }

    /** 获取当前电池电量 */
    @JvmStatic
    fun getCurrentBatteryPercent(context: Context): Float {
        // Test mode returns early, so this path never touches the charging flag.
        if (isBatteryTestEnabled) {
            return getTestPowerLevel()
        }
        var batteryLevelPercent = 0f
        val batteryChangedIntent =
            context.registerReceiver(
                null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        if (batteryChangedIntent == null) {
            warn(TAG, "getCurrentBatteryPercent, intent is null!")
            return batteryLevelPercent
        }

        // 更新充电状态
        val status = IntentUtils.getIntExtraOrDefault(batteryChangedIntent, BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)
        batteryCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL

        // 计算电池百分比
        val level = IntentUtils.getIntExtraOrDefault(batteryChangedIntent, BatteryManager.EXTRA_LEVEL, -1)
        val scale = IntentUtils.getIntExtraOrDefault(batteryChangedIntent, BatteryManager.EXTRA_SCALE, -1)
        // Both extras must be positive, so a missing extra (-1) or a zero level leaves the result
        // at 0. Example: level 45 and scale 100 give 0.45.
        if (level > 0 && scale > 0) {
            batteryLevelPercent = level.toFloat() / scale.toFloat()
        }

        debugLazy(TAG,) {
            "getCurrentBatteryPercent " + "isBatteryCharging:" + batteryCharging + " status:" + status
        }
        return batteryLevelPercent
    }

    /** 获取当前温度 */
    @JvmStatic
    fun getCurrentTemperature(context: Context): Float {
        val batteryChangedIntent =
            context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))

        if (batteryChangedIntent == null) {
            warn(TAG, "getCurrentTemperature, intent is null!")
            // Float.MAX_VALUE marks an unknown temperature; it is never below a limit, so
            // TemperatureUtil's limit checks fail for it.
            return Float.MAX_VALUE
        }

        val status =
            IntentUtils.getIntExtraOrDefault(
                batteryChangedIntent, BatteryManager.EXTRA_TEMPERATURE, Int.MAX_VALUE)
        debug(TAG, "getCurrentTemperature: $status")
        // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 315 becomes 31.5.
        return if (status == Int.MAX_VALUE) {
            warn(TAG, "getCurrentTemperature invalid")
            Float.MAX_VALUE
        } else status / 10.0f
    }

    @JvmStatic
    private fun getTestPowerLevel(): Float {
        // 用查询电量DebugSwitches.scanPowerLevel替代
        var level = DebugSwitches.scanPowerLevel
        // Clamps the debug level into 0..100 before scaling: 150 gives 1.0, -5 gives 0.0 and 42
        // gives 0.42.
        if (level > 100) {
            level = 100
        } else if (level < 0) {
            level = 0
        }

        val result = level / 100.0f
        debug(TAG, "getTestPowerLevel, level: $level, result: $result")
        return result
    }

    @JvmStatic
    val isBatteryTestEnabled: Boolean
        get() = DebugSwitches.scanPowerTest

    /**
     * Without a refresh, returns whatever the last refresh or percent query stored, or false if
     * neither has run.
     */
    @JvmStatic
    fun isBatteryCharging(needRefresh: Boolean): Boolean {
        if (needRefresh) {
            refreshBatteryChargingState(AppContextHolder.getContext())
        }
        return batteryCharging
    }
}
