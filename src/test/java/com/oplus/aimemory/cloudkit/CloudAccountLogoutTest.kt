/*
 * Signs a user in with the privacy flag set, waits for the app to set up the sync SDK on its own
 * thread, and then signs out and sends the logout broadcast. A global uncaught-exception handler
 * records any thread that dies afterwards. The test requires that none died and that the stored
 * settings record id has been emptied.
 */
package com.oplus.aimemory.cloudkit

import android.content.Intent
import android.provider.Settings
import com.calvatro.AppContextHolder
import com.heytap.usercenter.accountsdk.AccountAgent
import com.oplus.aimemory.business.mainpage.waitUntil
import com.oplus.aimemory.cloudkit.utils.CloudKitSettings
import java.util.Collections
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The account-logout broadcast clears the cloud sync state without killing a sync thread. */
@RunWith(RobolectricTestRunner::class)
class CloudAccountLogoutTest {

    @Test
    fun logoutBroadcast_leavesNoUncaughtException() {
        val app = RuntimeEnvironment.getApplication()
        // Privacy agreed and an account present, so the app's start sets up sync and waitUntil
        // below can see its config.
        Settings.System.putInt(app.contentResolver, "ai_memory_privacy_enable", 1)
        AccountAgent.signIn("10003", "token-10003", "tester")
        // The app sets up the sync SDK on a thread of its own as it starts.
        assertTrue(waitUntil { AppContextHolder.getConfig() != null })
        val uncaught = Collections.synchronizedList(mutableListOf<String>())
        // Replaces the global handler, so from here on any thread that dies is recorded as "name:
        // exception".
        Thread.setDefaultUncaughtExceptionHandler { thread, e -> uncaught.add("${thread.name}: $e") }

        AccountAgent.signOut()
        app.sendBroadcast(Intent("oppo.intent.action.usercenter.ACCOUNT_LOGOUT").setPackage(app.packageName))

        // The sync SDK asks the app for the signed-out account as it clears up.
        waitUntil { uncaught.isNotEmpty() }
        assertEquals(emptyList<String>(), uncaught.toList())
        assertEquals("", CloudKitSettings.settingsRecordId)
    }
}
