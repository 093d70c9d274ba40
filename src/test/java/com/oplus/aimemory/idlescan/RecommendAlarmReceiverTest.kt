package com.oplus.aimemory.idlescan

import android.app.Application
import android.content.Intent
import android.os.BatteryManager
import android.os.PowerManager
import com.oplus.aimemory.db.appContext
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecommendAlarmReceiverTest {

    private class RecommendScanner(val ran: MutableList<Int>) : BaseScanner() {
        override val taskId = 64
        override suspend fun doScan() { ran.add(taskId) }
    }

    @Test
    fun recommendAlarm_runsTheRecommendScanOnTheIdleScanThread() {
        val context = appContext()
        context.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 300)
        )
        shadowOf(context.getSystemService(PowerManager::class.java)).setIsInteractive(false)
        val ran = CopyOnWriteArrayList<Int>()
        IdleScanManager.registerScanner(RecommendScanner(ran))

        // The alarm's broadcast, delivered to the receiver the manifest declares for its action.
        context.sendBroadcast(Intent("com.oplus.aimemory.action.trigger.recommend").setPackage(context.packageName))
        ShadowLooper.idleMainLooper()
        val deadline = System.currentTimeMillis() + 10_000
        while (ran.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)

        assertEquals(listOf(64), ran)
    }
}
