/*
 * Checks that IdleAlarmReceiver ignores an unknown action, and that a detect action schedules an
 * RTC_WAKEUP alarm at least one day ahead which carries the detect action again.
 */
package com.oplus.aimemory.idlescan

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IdleAlarmReceiverTest {

    @Test
    fun detectAlarm_schedulesTheNextOneADayOrMoreAhead_otherActionsNothing() {
        val context = RuntimeEnvironment.getApplication()
        val alarms = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        val receiver = IdleAlarmReceiver()

        // An unknown action must leave the alarm manager with nothing scheduled.
        receiver.onReceive(context, Intent("com.oplus.aimemory.action.other"))
        assertNull(alarms.peekNextScheduledAlarm())

        // The time is taken before onReceive, so any trigger time the receiver computes from its
        // own clock is at least this value.
        val now = System.currentTimeMillis()
        receiver.onReceive(context, Intent("com.oplus.aimemory.action.trigger.detect"))

        val next = alarms.peekNextScheduledAlarm()
        assertNotNull(next)
        assertEquals(AlarmManager.RTC_WAKEUP, next!!.type)
        assertTrue(next.triggerAtTime >= now + IdleScanConstants.TIME_ONE_DAY)
        // The alarm's pending intent saves the same detect action, so when the alarm fires it
        // reaches the receiver with that action again.
        assertEquals("com.oplus.aimemory.action.trigger.detect", shadowOf(next.operation).savedIntent.action)
    }
}
