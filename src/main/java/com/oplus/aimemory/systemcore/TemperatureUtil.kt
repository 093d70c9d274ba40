/*
 * Supplies the current device temperature in degrees Celsius and decides whether it is below a
 * limit. The reading prefers the Horae skin temperature and falls back to the battery temperature
 * when that value is not positive. When scanTemperatureTest is on, the reading comes from a debug
 * value instead.
 */
package com.oplus.aimemory.systemcore

import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.debug.AiMemoryLog.debug
import com.oplus.aimemory.debug.AiMemoryLog.warn
import com.oplus.aimemory.debug.DebugSwitches

/**
 * desc: 温度工具类
 */
object TemperatureUtil {

    private const val TAG = "TemperatureUtil"

    /** 获取当前温度 */
    @JvmStatic
    fun getTemperature(): Float {
        if (isTestTemperatureEnabled) {
            return getTestTemperature()
        }

        // 先尝试获取Horae皮温, 取不到时使用电池温度
        val horaeSkinThermal: Float = HoraeProxyUtil.skinThermal
        // -1 from a failed Horae read fails the > 0 check, so the battery temperature is used; a
        // reading of exactly 0 also falls back.
        return if (horaeSkinThermal > 0f) horaeSkinThermal
        else BatteryStatusUtil.getCurrentTemperature(AppContextHolder.getContext())
    }

    @JvmStatic
    private fun getTestTemperature(): Float {
        // 用查询温度DebugSwitches.scanTemperatureLevel替代
        val level = DebugSwitches.scanTemperatureLevel
        val result =
            if (level == Int.MAX_VALUE) {
                debug(TAG, "getTestTemperatureLevel invalid")
                Float.MAX_VALUE
            } else {
                level / 10.0f
            }
        debug(TAG, "getTestTemperatureLevel, level: $level, result: $result")
        return result
    }

    @JvmStatic
    private val isTestTemperatureEnabled: Boolean
        get() = DebugSwitches.scanTemperatureTest

    /** 判断当前温度是否允许,通过当前温度和输入温度的大小比较 */
    @JvmStatic
    fun isTemperatureAllowed(checkTemperature: Float): Boolean {
        val currentTemperature = getTemperature()
        // The comparison is strict, so a reading equal to the limit is rejected, and an unknown
        // reading of Float.MAX_VALUE always fails.
        val result = currentTemperature < checkTemperature
        if (!result) {
            warn(
                TAG,
                "isTemperatureAllow, condition unmet. current: $currentTemperature, high temperature: $checkTemperature")
        }
        return result
    }

    /** 判断当前是否允许, 传入的比较温度是一个兜底的温度, 若想实现用户自定义的温度, 用另一接口 */
    @JvmStatic
    val isTemperatureAllowedDefault: Boolean
        get() {
            // The limit is 41 degrees when the overseas-area switch is on and 37 degrees
            // otherwise.
            val checkTemperature =
                if (DebugSwitches.overseasArea) 41.0f
                else 37.0f
            return isTemperatureAllowed(checkTemperature)
        }
}
