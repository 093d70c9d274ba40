/*
 * Runs the privacy page inside a real SettingsActivity under Robolectric and checks what it keeps.
 * openPrivacy builds a new activity each time, then reaches the page the way a user does, by
 * clicking the privacy entry in the settings list. Because each activity is new, a switch can only
 * come back off if its state was stored outside the first activity. A third test drives the
 * close-memory dialog through an activity recreation. installDirectService runs before every test,
 * so the package the settings read is present before any screen opens.
 */
package com.oplus.aimemory.business.settings

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import androidx.preference.TwoStatePreference
import com.oplus.aimemory.business.mainpage.findText
import com.oplus.aimemory.storage.SpHelper
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The device's direct service, whose metadata the settings read, is preinstalled where the app runs. */
internal fun installDirectService() {
    val name = "com.coloros.colordirectservice"
    // The ApplicationInfo carries an empty metadata Bundle, so code that reads its metaData gets a
    // Bundle rather than null, and every key it looks up returns the caller's default.
    shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
        packageName = name
        applicationInfo = ApplicationInfo().apply { packageName = name; metaData = Bundle() }
    })
}

/**
 * Privacy's recommendation and experience-programme switches, turned off, are still off when the page opens again;
 * opening the page leaves the programme on.
 */
@RunWith(RobolectricTestRunner::class)
class PrivacyFragmentTest {

    /**
     * Each test builds its own activity, so the package must be installed before the settings
     * screen first reads it.
     */
    @Before
    fun setUp() = installDirectService()

    private fun openPrivacy(): PrivacyFragment {
        // A fresh activity on every call. Idling the main looper after setup commits the list
        // fragment's transaction so findFragmentByTag can see it, and the second idle commits the
        // privacy fragment that the click adds.
        val activity = Robolectric.buildActivity(
            SettingsActivity::class.java,
            Intent("com.oplus.aimemory.action.VIEW_SETTINGS")
        ).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val manager = activity.supportFragmentManager
        val list = manager.findFragmentByTag(SettingsFragment::class.java.simpleName) as SettingsFragment
        list.onPreferenceClick(list.findPreference("app_privacy")!!)
        shadowOf(Looper.getMainLooper()).idle()
        return manager.fragments.first { it is PrivacyFragment } as PrivacyFragment
    }

    @Test
    fun switches_keepTheirState() {
        val keys = listOf("app_conversation_recommend", "app_user_experience_program")
        val first = openPrivacy()
        for (key in keys) {
            val switch: TwoStatePreference = first.findPreference(key)!!
            // As a tap does: the listener decides whether the new state is taken.
            if (switch.callChangeListener(false)) switch.isChecked = false
        }

        // A second, separate activity, so the switches read false here only if the change outlived
        // the first one.
        val again = openPrivacy()
        for (key in keys) assertFalse(key, again.findPreference<TwoStatePreference>(key)!!.isChecked)
    }

    @Test
    fun opening_leavesTheExperienceProgrammeOn() {
        val privacy = openPrivacy()
        assertTrue(privacy.findPreference<TwoStatePreference>("app_user_experience_program")!!.isChecked)
        // With a default of true, this passes when nothing was stored and when true was stored. It
        // fails only if opening the page wrote false.
        assertTrue(SpHelper.getBoolean("app_user_experience_program", true))
    }

    @Test
    fun closeMemoryDialog_isShownAgainAfterTheScreenIsRecreated() {
        // Memory is switched on, so closing it is offered.
        Settings.System.putInt(RuntimeEnvironment.getApplication().contentResolver, "flash_memory_switch_enable", 1)
        // Kept as a controller rather than going through openPrivacy, because recreate needs the
        // controller.
        val controller = Robolectric.buildActivity(
            SettingsActivity::class.java,
            Intent("com.oplus.aimemory.action.VIEW_SETTINGS")
        ).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val list = controller.get().supportFragmentManager.findFragmentByTag(SettingsFragment::class.java.simpleName) as SettingsFragment
        list.onPreferenceClick(list.findPreference("app_privacy")!!)
        shadowOf(Looper.getMainLooper()).idle()
        val privacy = controller.get().supportFragmentManager.fragments.first { it is PrivacyFragment } as PrivacyFragment
        privacy.onPreferenceClick(privacy.findPreference("app_close_memory_server")!!)
        val title = privacy.getString(R.string.dialog_close_memory_server_title)
        assertNotNull(findText(ShadowDialog.getLatestDialog().window!!.decorView, title))

        // As a rotation does, while the dialog is open.
        controller.recreate()
        // After recreation the latest dialog must be showing and must carry the same title. That
        // holds only if the dialog is rebuilt along with the screen, and not just left on the
        // destroyed one.
        shadowOf(Looper.getMainLooper()).idle()
        val shown = ShadowDialog.getLatestDialog()
        assertTrue(shown.isShowing)
        assertNotNull("the close-memory dialog is not shown again", findText(shown.window!!.decorView, title))
    }
}
