/*
 * Test helper that puts a device into the state the idle scan requires.
 */
package com.oplus.aimemory.idlescan

import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.os.PowerManager
import org.robolectric.Shadows.shadowOf

/**
 * Puts the device in the idle scan's conditions: charging, cool, screen off. (The app's scan-policy
 * switch that would waive them is read once at the app's start, before a test could set it.)
 */
internal fun makeDeviceIdle(context: Context) {
    // A sticky broadcast, so later reads of the battery state get this intent. Level 80 of scale
    // 100 is 80 percent, and temperature 300 is in tenths of a degree, so 30.0 °C.
    context.sendStickyBroadcast(
        Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
            .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
            .putExtra(BatteryManager.EXTRA_TEMPERATURE, 300)
    )
    // Not interactive makes PowerManager report the screen as off.
    shadowOf(context.getSystemService(PowerManager::class.java)).setIsInteractive(false)
}
