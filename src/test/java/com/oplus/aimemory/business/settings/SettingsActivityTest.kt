package com.oplus.aimemory.business.settings

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import androidx.preference.Preference
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The settings list, opened by the action the main screen sends, leads to About and Privacy. */
@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    @Before
    fun installDirectService() {
        // The device's direct service, whose metadata the settings read, is preinstalled where the app runs.
        val name = "com.coloros.colordirectservice"
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
            packageName = name
            applicationInfo = ApplicationInfo().apply { packageName = name; metaData = Bundle() }
        })
    }

    @Test
    fun settingsList_opensAboutAndPrivacy() {
        val activity = Robolectric.buildActivity(
            SettingsActivity::class.java,
            Intent("com.oplus.aimemory.action.VIEW_SETTINGS")
        ).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val manager = activity.supportFragmentManager
        val list = manager.findFragmentByTag(SettingsFragment::class.java.simpleName) as SettingsFragment

        val about: Preference = list.findPreference("app_about")!!
        list.onPreferenceClick(about)
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(manager.fragments.firstOrNull { it is AboutFragment && it.isAdded })

        manager.popBackStackImmediate()
        val privacy: Preference = list.findPreference("app_privacy")!!
        list.onPreferenceClick(privacy)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(manager.fragments.any { it is PrivacyFragment && it.isAdded })
    }
}
