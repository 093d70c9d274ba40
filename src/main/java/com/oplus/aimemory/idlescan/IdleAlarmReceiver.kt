/*
 * Receives the trigger-detect broadcast that drives idle scans, and every handled delivery
 * schedules its own next alarm. When scanNormalPolicy is on and the screen is interactive, it
 * waits half an hour, or moves to the next day's 02:00–05:00 window if that would pass 05:00.
 * Otherwise it posts scan work (message 958) when the device is charging or the last scan is more
 * than a day old. It then books the next alarm one day out, or two days out after a scan. Alarms
 * target this same receiver through a PendingIntent, so the chain keeps itself going.
 */
package com.oplus.aimemory.idlescan

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.PowerManager
import com.oplus.aimemory.DateFormatUtils
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.debug.DebugSwitches
import com.oplus.aimemory.systemcore.BatteryStatusUtil
import java.util.Calendar

/**
 * 扫描的入口
 */
class IdleAlarmReceiver : BroadcastReceiver() {
    companion object {

        /**
         * Returns a random instant between 02:00 and 05:00 today; for example, Math.random() of
         * 0.5 gives 03:30. A positive scanAlarmNextInterval, read as seconds, instead returns now
         * plus that interval.
         */
        private fun getNextAlarmTime(): Long {
            var nextTime: Long = 0
            var nextTimeInMills: Long = 0
            val instance = DebugSwitches

            if (instance.scanAlarmNextInterval > 0) {
                nextTimeInMills = System.currentTimeMillis()
                nextTime = instance.scanAlarmNextInterval * 1000L
            } else {
                val calendar = Calendar.getInstance()
                nextTimeInMills = getMillisAtHour(calendar, 2)

                val alarmStartTime = getMillisAtHour(calendar, 5)
                nextTime = (Math.random() * (alarmStartTime.toDouble() - nextTimeInMills)).toLong()
            }

            return nextTimeInMills + nextTime
        }

        /**
         * Resets the caller's Calendar to the given hour of today, with zero minutes, seconds and
         * millis, so the result may already be in the past.
         */
        private fun getMillisAtHour(calendar: Calendar, hour: Int): Long {
            calendar.timeInMillis = System.currentTimeMillis()
            calendar[Calendar.HOUR_OF_DAY] = hour
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0

            return calendar.timeInMillis
        }

        private fun scheduleAlarm(context: Context, time: Long) {
            AiMemoryLog.debugWithThrowable("IdleAlarmReceiver", "sendIntent: ${DateFormatUtils.formatTime(time)}")
            val intent = Intent(context, IdleAlarmReceiver::class.java)
            intent.setAction("com.oplus.aimemory.action.trigger.detect")
            // The same request code and intent give the same PendingIntent, so each new schedule
            // replaces the pending alarm instead of adding another.
            val pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
            val alarmService = context.getSystemService(Context.ALARM_SERVICE)
            val alarmManage = alarmService as? AlarmManager
            if (alarmManage != null) {
                // Exact idle-allowed delivery needs exact-alarm permission; without it the inexact
                // set is used, which the system may defer.
                if (alarmManage.canScheduleExactAlarms()) {
                    AiMemoryLog.debugWithThrowable("IdleAlarmReceiver", "sendIntent canScheduleExactAlarms: ${DateFormatUtils.formatTime(time)}")
                    alarmManage.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent)
                } else {
                    AiMemoryLog.debugWithThrowable("IdleAlarmReceiver", "sendIntent else: ${DateFormatUtils.formatTime(time)}")
                    alarmManage.set(AlarmManager.RTC_WAKEUP, time, pendingIntent)
                }
            }
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        AiMemoryLog.debugWithThrowable("IdleAlarmReceiver", "onReceive, action:$action")

        if (action == null || !action.equals("com.oplus.aimemory.action.trigger.detect", ignoreCase = true)) {
            return
        }

        val powerService = context.getSystemService(Context.POWER_SERVICE) as? PowerManager
        val calendar = Calendar.getInstance()
        val cur = System.currentTimeMillis()
        // 05:00 today closes the random start window and separates the two rescheduling cases
        // below.
        val scanEndTime = getMillisAtHour(calendar, 5)
        var delay = IdleScanConstants.TIME_ONE_DAY

        //不是只允许息屏扫描，是非测试模式(super == false)
        if (DebugSwitches.scanNormalPolicy) {
            if (powerService != null && powerService.isInteractive) {//屏幕是否在交互期间 如果返回 true，则屏幕可见且用户可与之交互
                //延迟半个小时再闹
                var delayTime: Long = cur + IdleScanConstants.TIME_HALF_AN_HOUR
                // For example, a delivery at 04:40 plus 30 minutes gives 05:10, which is past the
                // end, so the half-hour retry is dropped.
                if (delayTime < scanEndTime) {
                    AiMemoryLog.debugWithThrowable("IdleAlarmReceiver", "onReceive, screen on, delay half hour to alarm!")
                } else {
                    AiMemoryLog.debugWithThrowable("IdleAlarmReceiver", "onReceive, screen on, half hour later will exceed max start time, alarm abandon!")
                    // getNextAlarmTime lies in today's window, so adding one day lands between
                    // 02:00 and 05:00 tomorrow.
                    delayTime = getNextAlarmTime() + IdleScanConstants.TIME_ONE_DAY
                }
                scheduleAlarm(context, delayTime)
                return
            } else {
                AiMemoryLog.debugWithThrowable("IdleAlarmReceiver", "onReceive, screen off, start scan!")
            }
        } else {
            AiMemoryLog.debugWithThrowable("IdleAlarmReceiver", "onReceive, test mode, start scan!")
        }

        val isPluging = BatteryStatusUtil.isBatteryCharging(false)

        //超过一天，开始推荐
        if (isPluging || IdleScanUtil.isLastScanExpired()) {
            IdleScanManager.sendWorkMessage(958)
            delay = IdleScanConstants.TIME_TWO_DAY
        }

        // After 05:00 the offset counts from now, so a 10:00 delivery with no scan books 10:00 the
        // next day. Before 05:00 the offset counts from a fresh random time in today's window.
        if (cur > scanEndTime) {
            scheduleAlarm(context, cur + delay)
        } else {
            scheduleAlarm(context, getNextAlarmTime() + delay)
        }
    }
}
