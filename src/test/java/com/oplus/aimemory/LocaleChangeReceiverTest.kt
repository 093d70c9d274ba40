/*
 * Registers a LocaleChangeReceiver with a counting callback and broadcasts one locale change. It
 * then hands a time-change intent straight to onReceive and expects exactly one call.
 */
package com.oplus.aimemory

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LocaleChangeReceiverTest {

    @Test
    fun registeredReceiver_runsItsCallbackOnlyForLocaleChanges() {
        val context = RuntimeEnvironment.getApplication()
        var calls = 0
        val receiver = LocaleChangeReceiver { calls++ }
        context.registerReceiver(receiver, android.content.IntentFilter(Intent.ACTION_LOCALE_CHANGED))

        context.sendBroadcast(Intent(Intent.ACTION_LOCALE_CHANGED))
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        // Calling onReceive directly skips the intent filter, so only the receiver's own action
        // check keeps the count at 1.
        receiver.onReceive(context, Intent(Intent.ACTION_TIME_CHANGED))

        assertEquals(1, calls)
    }
}
