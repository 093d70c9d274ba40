/*
 * Drives the cloud-sync switch screen against a local sync server and a local account server. The
 * account server's URL is set as a system property, an account is signed in, an account app with a
 * verify screen is registered in the package manager, and a validated Wi-Fi is connected, all
 * before the settings activity opens on the switch action. Turning the switch on and then off each
 * makes the account SDK start the verify screen. The test answers by sending a success result
 * through the Messenger in that intent, then waits until both the app's switch value and the sync
 * library's reach the expected state.
 */
package com.oplus.aimemory.business.settings

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.provider.Settings
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.calnotec.ComponentInfoFlagsProviderShadow
import com.garberex.appcompat.preference.COUISwitchPreference
import com.heytap.cloudkit.libsync.cloudswitch.bean.SwitchState
import com.heytap.cloudkit.libsync.ext.CloudSyncManager
import com.heytap.cloudkit.stub.LocalCloudSyncServer
import com.heytap.usercenter.accountsdk.AccountAgent
import com.oplus.aimemory.cloudsync.connectValidatedWifi
import com.oplus.aimemory.cloudkit.utils.SyncSwitchManager
import com.platform.usercenter.ac.env.AccountUrlProvider
import com.platform.usercenter.common.constants.AcConstants
import com.platform.usercenter.standin.AccountServerStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The cloud-sync switch screen, opened by the action the settings list sends, turns sync on and off
 * for a signed-in account on a device in the region the app supports (cn).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "zh-rCN", shadows = [ComponentInfoFlagsProviderShadow::class])
class CloudSyncSwitchFragmentTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own servers, started in the
     * test and stopped in tearDown.
     */
    private val syncServer = LocalCloudSyncServer()
    private val accountServer = AccountServerStandIn()

    @After
    fun tearDown() {
        // tearDown undoes the setup in reverse: the account is signed out and the URL property is
        // cleared before the servers stop, so neither carries over into other tests.
        AccountAgent.signOut()
        System.clearProperty(AccountUrlProvider.SERVER_PROPERTY)
        accountServer.stop()
        syncServer.stop()
    }

    @Test
    fun switch_turnsSyncOnAndOff() {
        val app = RuntimeEnvironment.getApplication()
        syncServer.start()
        accountServer.start()
        // The property is set before sign-in and before the activity starts.
        System.setProperty(AccountUrlProvider.SERVER_PROPERTY, accountServer.url())
        Settings.System.putInt(app.contentResolver, "ai_memory_privacy_enable", 1)
        AccountAgent.signIn("3001", "token-3001", "tester")
        installAccountAppWithVerifyScreen()
        connectValidatedWifi(app)

        val activity = Robolectric.buildActivity(
            SettingsActivity::class.java, Intent("com.oplus.aimemory.action.CLOUD_SYNC_SWITCH")
        ).setup().get()
        // Idling runs the work posted during setup, so the fragment is in place before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager
            .findFragmentByTag(CloudSyncSwitchFragment::class.java.simpleName) as CloudSyncSwitchFragment
        val enable = fragment.findPreference<COUISwitchPreference>("app_enable_cloud_sync")!!

        // The click starts the account check instead of changing the state at once; the state is
        // read only after the verify answer.
        enable.performClick()
        answerVerifyAsAccountApp(activity)
        // Turning the switch on must end in OPEN_ONLY_WIFI.
        awaitSwitch(SwitchState.OPEN_ONLY_WIFI, enable)
        // The sync status row binds its assignment text at 16sp.
        val assignment = fragment.listView.findViewById<TextView>(com.oplus.aimemory.R.id.assignment)
        // 16 sp times scaledDensity gives the size in pixels; at a scaledDensity of 1.0 the text
        // size must be 16 px, within 0.5.
        assertEquals(16 * activity.resources.displayMetrics.scaledDensity, assignment!!.textSize, 0.5f)

        Thread.sleep(600) // past the screen's click debounce
        enable.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        answerVerifyAsAccountApp(activity)
        awaitSwitch(SwitchState.CLOSE, enable)
    }

    /** The device's account app, with the verify screen the account SDK opens. */
    private fun installAccountAppWithVerifyScreen() {
        val pkg = AcConstants.getPackageNameNewUserCenterXor8()
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        val screen = ActivityInfo().apply { packageName = pkg; name = "$pkg.VerifyActivity" }
        // The package carries the verify_sdk_enable flag in its application meta-data.
        pm.installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply {
                packageName = pkg
                metaData = Bundle().apply { putBoolean("verify_sdk_enable", true) }
            }
        })
        // Implicit activity starts only match filters that include CATEGORY_DEFAULT, so the verify
        // action's filter needs it to resolve.
        pm.addActivityIfNotPresent(screen.componentName)
        pm.addIntentFilterForActivity(screen.componentName, IntentFilter(AcConstants.getVerifyActionStr()).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
        })
    }

    /** The user passes the account app's verify screen; it answers through the SDK's messenger. */
    private fun answerVerifyAsAccountApp(activity: Activity) {
        var intent: Intent? = null
        // The loop polls for up to 10 s. nextStartedActivity takes intents off the queue, so other
        // started activities are dropped while the loop looks for the verify action.
        val deadline = System.currentTimeMillis() + 10_000
        while (intent == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            intent = shadowOf(activity).nextStartedActivity?.takeIf { it.action == AcConstants.getVerifyActionStr() }
            Thread.sleep(10)
        }
        // If no verify intent was seen by the deadline, the !! on intent fails the test here.
        val messenger = intent!!.getParcelableExtra(AcConstants.KEY_MESSENGER, Messenger::class.java)!!
        // The reply is a JSON string whose code field holds the SDK's success constant, sent
        // through the Messenger taken from the verify intent.
        messenger.send(Message.obtain().apply {
            data.putString(AcConstants.KEY_REQUEST_INTENT_EXTRA_VERIFY_RESULT,
                "{\"code\":\"${AcConstants.VERIFY_RESULT_CODE_SUCCESS}\"}")
        })
    }

    private fun awaitSwitch(expected: SwitchState, enable: COUISwitchPreference) {
        val deadline = System.currentTimeMillis() + 10_000
        // A timeout does not throw here; it falls through to the assertions, which then report the
        // actual state.
        while (SyncSwitchManager.getSwitchStateValue() != expected.state && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // One more idle applies main-thread updates posted after the state changed, before
        // isChecked is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(expected.state, SyncSwitchManager.getSwitchStateValue())
        assertEquals(expected.state, CloudSyncManager.getInstance().syncSwitchCompat.switchState)
        // The preference must be checked in every expected state except CLOSE.
        assertEquals(expected != SwitchState.CLOSE, enable.isChecked)
    }
}
