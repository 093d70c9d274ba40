/*
 * Schedules and handles a daily wake-up alarm that asks the idle scan manager for a scan.
 * scheduleNext and scheduleSoon pick a trigger time. sendIntent stores that time through
 * IdleScanUtil as the expected recommend time, then registers a broadcast back to this receiver.
 * Both scheduling methods read the stored time to choose the day. When the alarm fires, onReceive
 * requests a scan; under the normal-policy debug switch it also re-arms itself if the screen is
 * still interactive.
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
import kotlin.random.Random

/**
 * 每日指定时间扫描闹钟
 */
internal class RecommendAlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        AiMemoryLog.debug(TAG, "onReceive, action:$action")
        // Prefix match that ignores case; a null or different action returns without requesting a
        // scan.
        if (action?.startsWith(ACTION_TRIGGER_RECOMMEND, ignoreCase = true) != true) {
            return
        }
        IdleScanManager.requestScan(64)
        if (DebugSwitches.scanNormalPolicy) {
            // 亮屏时半小时后重新预约，灭屏则开始扫描
            val pm = context.getSystemService(Context.POWER_SERVICE) as? PowerManager
            if (pm?.isInteractive == true) {
                // 1_800_000 ms is 30 minutes. Going through sendIntent also overwrites the stored
                // expected time with this retry time.
                sendIntent(context, System.currentTimeMillis() + 1_800_000)
                return
            } else {
                AiMemoryLog.debug(TAG, "onReceive, screen off, start scan!")
            }
        }
    }

    companion object {
        private const val TAG = "RecommendAlarmReceiver"
        private const val ACTION_TRIGGER_RECOMMEND = "com.oplus.aimemory.action.trigger.recommend"

        /**
         * A positive recommendAlarmNextInterval counts as seconds from now. Otherwise the time is
         * today at 20:00 plus an offset in [-1_800_000, 1_800_000) ms, so a draw of 900_000 gives
         * 19:45.
         */
        private fun randomizedTargetTime(): Long {
            val args = DebugSwitches
            val targetTime = if (args.recommendAlarmNextInterval > 0) {
                System.currentTimeMillis() + args.recommendAlarmNextInterval * 1000
            } else {
                DateFormatUtils.getTodayTimeAtHour(hour = 20) + Random.nextLong(3_600_000) - 1_800_000 // 20点附近前后半小时内触发
            }
            return targetTime
        }

        /**
         * 指定时间发送预约操作
         */
        private fun sendIntent(context: Context, targetTime: Long) {
            AiMemoryLog.debug(TAG, "sendIntent: ${DateFormatUtils.formatTime(targetTime)}")
            IdleScanUtil.setExpectRecommendTime(targetTime)
            val intent = Intent(context, RecommendAlarmReceiver::class.java).apply {
                action = ACTION_TRIGGER_RECOMMEND
            }
            // Component, action and request code 0 are the same on every call, so the
            // PendingIntent matches the earlier one and the new alarm replaces any pending alarm.
            val pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
            val am = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
            am?.let {
                if (it.canScheduleExactAlarms()) {
                    AiMemoryLog.debug(
                        TAG,
                        "sendIntent canScheduleExactAlarms: ${DateFormatUtils.formatTime(targetTime)}"
                    )
                    it.setExactAndAllowWhileIdle(
                        /* type    = */AlarmManager.RTC_WAKEUP,
                        /* triggerAtMillis = */targetTime,
                        /* operation= */pi
                    )
                } else {
                    AiMemoryLog.debug(
                        TAG,
                        "sendIntent else: ${DateFormatUtils.formatTime(targetTime)}"
                    )
                    // Without exact-alarm permission, the inexact set call is used, so delivery
                    // may come later than targetTime.
                    it.set(
                        AlarmManager.RTC_WAKEUP, targetTime, pi
                    )
                }

            }
        }

        // 设置下一次发送
        fun scheduleNext(context: Context) {
            val lastRecommendTime = IdleScanUtil.getExpectRecommendTime()
            val currentRecommendTime = randomizedTargetTime()
            // If the stored time falls on the candidate's day, the alarm moves 24 hours ahead; a
            // stored time of 19:50 today with a candidate of 20:10 today gives 20:10 tomorrow.
            val targetTime = if (DateFormatUtils.isSameDay(lastRecommendTime, currentRecommendTime)) {
                currentRecommendTime + 24 * 3_600_000
            } else {
                currentRecommendTime
            }
            sendIntent(context, targetTime)
        }

        // 预约1小时之后
        fun scheduleSoon(context: Context) {
            val targetTime = System.currentTimeMillis() + 1 * 3_600_000
            // If one hour from now falls after the stored time's day, this falls back to
            // scheduleNext. A time stored yesterday always does; one stored today with now at
            // 14:00 gives 15:00.
            val lastRecommendDeadline =
                DateFormatUtils.getEndOfDay(IdleScanUtil.getExpectRecommendTime())
            if (targetTime > lastRecommendDeadline) {
                scheduleNext(context)
            } else {
                sendIntent(context, targetTime)
            }

        }
    }
}
