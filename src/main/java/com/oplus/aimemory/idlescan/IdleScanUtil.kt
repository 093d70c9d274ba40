/*
 * Holds the stored bookkeeping and the gate checks for idle scanning. The scan start time, the
 * expected and actual recommend times, and a per-day scan count live in SpHelper under fixed keys,
 * reading as -1 or 0 when unset. getScanBlockReason puts a one-hour run limit in front of
 * getStartScanBlockReason. That method checks battery, temperature, foreground state and an
 * unlocked screen, and returns the first failing InterruptReason. scanNormalPolicy makes most
 * checks pass at once. killProcessIfNeed schedules a delayed force stop that only happens while
 * charging and in the background.
 */
package com.oplus.aimemory.idlescan

import android.content.Context
import com.oplus.aimemory.DateFormatUtils
import com.oplus.aimemory.activity.ActivityLifecycleTracker
import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.debug.DebugSwitches
import com.oplus.aimemory.storage.SpHelper
import com.oplus.aimemory.systemcore.BatteryStatusUtil
import com.oplus.aimemory.systemcore.KeyguardUtil
import com.oplus.aimemory.systemcore.PowerManagerUtils
import com.oplus.aimemory.utils.ActivityManagerUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object IdleScanUtil {
    @JvmStatic
    fun getScanStartTime(): Long {
        return this.getStartTime24h()
    }

    @JvmStatic
    fun getExpectRecommendTime(): Long {
        return SpHelper.getLong("key_scan_expect_recommend_time", -1L)
    }

    @JvmStatic
    fun getRecommendTime(): Long {
        return SpHelper.getLong("key_scan_recommend_time", -1L)
    }

    @JvmStatic
    fun setExpectRecommendTime(time: Long) {
        SpHelper.putLong("key_scan_expect_recommend_time", time)
    }

    @JvmStatic
    fun setRecommendTime(time: Long) {
        SpHelper.putLong("key_scan_recommend_time", time)
    }

    @JvmStatic
    private fun getStartTime24h(): Long {
        return SpHelper.getLong("key_scan_start_time_24h", -1L)
    }

    @JvmStatic
    fun setStartTime24h(time: Long) {
        SpHelper.putLong("key_scan_start_time_24h", time)
    }

    @JvmStatic
    private fun getScanTimesIn24h(): Int {
        return SpHelper.getInt("key_scan_times_in_24h", 0)
    }

    @JvmStatic
    fun getScanBlockReason(context: Context, needCharging: Boolean = true): InterruptReason {
        if (DebugSwitches.scanNormalPolicy) {
            return InterruptReason.REASON_OK
        }
        // Run time is measured from the stored start time, so an unset start (-1) makes the
        // elapsed time huge and blocks here.
        if (!isCostTimeAllowScan()) {
            AiMemoryLog.warn(
                "IdleScanUtil",
                "isAllowContinueScan cost too much time, not allow to continue scan"
            )
            return InterruptReason.REASON_EXCEEDING_RUN
        }

        val startScanBlockReason = getStartScanBlockReason(context, needCharging)
        if (startScanBlockReason.isReasonOk().not()) {
            AiMemoryLog.warn(
                "IdleScanUtil",
                "isAllowContinueScan isAllowStartScan false, not allow to continue scan"
            )
            return startScanBlockReason
        }

        return InterruptReason.REASON_OK
    }

    @JvmStatic
    fun getStartScanBlockReason(context: Context, needCharging: Boolean): InterruptReason {
        if (DebugSwitches.scanNormalPolicy) {
            return InterruptReason.REASON_OK
        }
        // The checks run in this order and the first failure decides the result; for example, low
        // battery while hot reports REASON_POWER_LOW.
        if (isBatteryAllowStartScan(context, needCharging).not()) {
            AiMemoryLog.debugWithThrowable(
                "IdleScanUtil",
                "isAllowStartScan, isCurrentBatteryAllowStartScan is false"
            )
            return InterruptReason.REASON_POWER_LOW
        }
        if (com.oplus.aimemory.systemcore.TemperatureUtil.isTemperatureAllowedDefault.not()) {
            AiMemoryLog.debugWithThrowable(
                "IdleScanUtil",
                "isAllowStartScan, isTemperatureAllowStartScan is false"
            )
            return InterruptReason.REASON_TEMPERATURE_HIGH
        }
        if (isRunOnTop()) {
            AiMemoryLog.warn(
                "IdleScanUtil",
                "runScanTask, stop scanning because aimemory app is in the foreground."
            )
            return InterruptReason.REASON_ON_TOP
        }
        if (isScreenOnAndKeyguardUnlocked()) {
            AiMemoryLog.debugWithThrowable(
                "IdleScanUtil",
                "isAllowStartScan, isScreenOnAndKeyguardUnlocked is true"
            )
            return InterruptReason.REASON_SCREEN_ON
        }

        return InterruptReason.REASON_OK
    }

    @JvmStatic
    fun isCostTimeAllowScan(): Boolean {
        val instance = DebugSwitches
        val costMaxTime = if (instance.scanCostTimeTest) {
            instance.scanCostMaxTime
        } else {
            3600000 // 1h
        }
        // The time since key_scan_start_time_24h must not exceed the limit; a start at 02:00
        // allows scanning to continue until 03:00 with the default 3,600,000 ms.
        val allow = System.currentTimeMillis() - getStartTime24h() <= costMaxTime
        if (!allow) {
            AiMemoryLog.warn(
                "IdleScanUtil",
                "isCostTimeAllowScan, condition unmet. Scan too much time"
            )
        }
        return allow
    }

    /**
     * Battery test mode allows unconditionally. With needCharging, the device must be charging and
     * at 0.3 or above. Without it, charging still needs 0.3, while running on battery needs
     * batteryLevelLimit; for example, 0.5 on battery with a limit of 0.8 is refused.
     */
    @JvmStatic
    private fun isBatteryAllowScan(
        context: Context,
        needCharging: Boolean,
        batteryLevelLimit: Float
    ): Boolean {
        var allow = true
        if (BatteryStatusUtil.isBatteryTestEnabled) {
            return allow
        } else {
            val currentBatteryPercent =
                BatteryStatusUtil.getCurrentBatteryPercent(context)
            if (needCharging) {
                allow =
                    BatteryStatusUtil.isBatteryCharging(false) && currentBatteryPercent >= 0.3F
                        .toFloat()
            } else {
                allow =
                    if (BatteryStatusUtil.isBatteryCharging(false)) currentBatteryPercent >= 0.3F.toFloat() else currentBatteryPercent >= batteryLevelLimit
            }

            AiMemoryLog.warn("IdleScanUtil", "isCurrentBatteryAllowScan result:$allow")

            return allow
        }
    }

    @JvmStatic
    fun isBatteryAllowStartScan(context: Context, needCharging: Boolean): Boolean {
        // Starting a scan uses 0.8 as the on-battery threshold; the detailed log is written only
        // when assertPanic is set.
        val isAllow = isBatteryAllowScan(context, needCharging, 0.8F)
        if ( DebugSwitches.assertPanic ) {
            if (!isAllow){
                AiMemoryLog.warn(
                    "IdleScanUtil",
                    "isCurrentBatteryAllowStartScan, condition unmet. low battery:" + BatteryStatusUtil.getCurrentBatteryPercent(
                        context
                    ) + " isCharging:" + BatteryStatusUtil.isBatteryCharging(false)
                )
            }
        }

        return isAllow
    }

    @JvmStatic
    fun isLastScanExpired(): Boolean {
        val dbgSwitch = DebugSwitches
        if (dbgSwitch.scanNormalPolicy) {
            return true
        }

        // Expired when more than one day has passed since the stored start, when the stored start
        // lies in the future, or when scanIntervalIgnore is set. An unset start (-1) always counts
        // as expired.
        val scanTime = getScanStartTime()
        val curTime = System.currentTimeMillis()
        AiMemoryLog.warn("IdleScanUtil", "isLastScanExpired, time=${DateFormatUtils.formatTime(curTime)}, scanTaskStartTime=${DateFormatUtils.formatTime(scanTime)}, intervalTime=${IdleScanConstants.TIME_ONE_DAY}")
        return curTime - scanTime > IdleScanConstants.TIME_ONE_DAY || curTime < scanTime || dbgSwitch.scanIntervalIgnore
    }

    @JvmStatic
    fun isNeedSchedule(): Boolean {
        val dbgSwitch = DebugSwitches
        if (dbgSwitch.scanNormalPolicy) {
            return true
        }

        // Refuses once the count goes above 3 on the same day as the stored start: a count of 4
        // returns false, while 3 still returns true.
        if (DateFormatUtils.isSameDay(getScanStartTime(), System.currentTimeMillis()) && getScanTimesIn24h() > 3
            && !dbgSwitch.scanTimesInDayIgnore
        ) {
            AiMemoryLog.debugLazy("IdleScanUtil") { "isNeedSchedule return false" }
            return false
        }
        return true
    }

    @JvmStatic
    fun isRunOnTop(): Boolean {
        if ( DebugSwitches.scanNormalPolicy){
            return false
        }
        val isRun = ActivityLifecycleTracker.isInForeground
        if (isRun){
            AiMemoryLog.debugWithThrowable(
                "IdleScanUtil",
                "isRunOnTop, condition unmet. AiMemory app is in the foreground."
            )
        }
        return isRun
    }

    @JvmStatic
    fun isScreenOnAndKeyguardUnlocked(): Boolean {
        // Blocks only when the screen is interactive and the device is unlocked; a lit lock screen
        // still allows scanning.
        val isScreenOnAndKeyguardUnlocked = PowerManagerUtils.isScreenInteractive &&
            KeyguardUtil.isDeviceLocked.not()
        if (isScreenOnAndKeyguardUnlocked){
            AiMemoryLog.warn(
                "IdleScanUtil",
                "isScreenOnAndKeyguardUnlocked, condition unmet. Screen on and keyguard is unlocked."
            )
        }
        return isScreenOnAndKeyguardUnlocked
    }

    @JvmStatic
    fun killProcessIfNeed(context: Context, delayTime: Long){
        // The check runs after delayTime on AppCoroutineScope, so the caller returns at once, and
        // charging and foreground state are read at the end of the delay.
        AppCoroutineScope.launch{
            delay(delayTime)
            val isInCharging = BatteryStatusUtil.isBatteryCharging(false)

            val needKillProcess = !ActivityLifecycleTracker.isInForeground && isInCharging
            AiMemoryLog.debugLazy("IdleScanUtil") { "killProcessIfNeed, needKillProcess=$needKillProcess, isInCharging=$isInCharging" }
            if (needKillProcess) {
                // Stage protection is removed before the force stop.
                PowerManagerUtils.removeStageProtect(context)
                ActivityManagerUtils.forceStopProcess(context)
            }
        }

    }

    @JvmStatic
    fun updateScanTimesIn24h() {
        // The count restarts at 1 when the stored start is not today. Because it compares against
        // that start time, calling setStartTime24h first or afterwards changes the outcome.
        if (DateFormatUtils.isSameDay(getScanStartTime(), System.currentTimeMillis())) {
            setScanTimesIn24h(getScanTimesIn24h() + 1)
        } else {
            setScanTimesIn24h(1)
        }
    }

    @JvmStatic
    private fun setScanTimesIn24h(times: Int) {
        SpHelper.putInt("key_scan_times_in_24h", times)
    }
}
