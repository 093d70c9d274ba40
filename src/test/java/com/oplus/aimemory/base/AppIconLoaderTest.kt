/*
 * Checks how cloud-stored package lists decide AppIconLoader.isIconConfigEnabled. Each test
 * installs com.example.notes at version code 42 and writes an entity's JSON into the "pref_cloud"
 * preferences, under "aigc" or "app_icon". A listed package with that code is reported disabled,
 * and a package in neither list stays enabled.
 */
package com.oplus.aimemory.base

import android.content.Context
import android.content.pm.PackageInfo
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.update.aigc.AIGCEntity
import com.oplus.aimemory.update.appicon.AppIconEntity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The cloud's package lists, as the config updater stores them, decide whether an app's icon is shown. */
@RunWith(RobolectricTestRunner::class)
class AppIconLoaderTest {

    /** Installs com.example.notes, version 5.1 (code 42), and stores the cloud config [json] under [key]. */
    private fun installNotesWithCloudConfig(key: String, json: String) {
        val context = RuntimeEnvironment.getApplication()
        // The loader is handed the same application context whose preferences the test writes.
        AppContextHolder.setContext(context)
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.notes"
            versionName = "5.1"
            // 42 is the code that the listed entries name, so the installed version matches them.
            longVersionCode = 42
        })
        // commit() finishes the write before returning, so the config is in place before the
        // assertions.
        context.getSharedPreferences("pref_cloud", Context.MODE_PRIVATE).edit().putString(key, json).commit()
    }

    @Test
    fun aigcEntryWithTheVersionCode_hidesThatVersion() {
        val entity = AIGCEntity().apply {
            // The code is given as the string "42" while the installed code is the number 42.
            packageList = """[{"packageName":"com.example.notes","versionCode":"42"}]"""
        }
        installNotesWithCloudConfig("aigc", entity.toJson())
        assertFalse(AppIconLoader.isIconConfigEnabled("com.example.notes", "aigc"))
        // com.example.other is neither installed nor listed, so it stays enabled.
        assertTrue(AppIconLoader.isIconConfigEnabled("com.example.other", "aigc"))
    }

    @Test
    fun blacklistEntryWithTheVersionCode_blocksThatVersion() {
        val entity = AppIconEntity().apply {
            packageList = """[{"packageName":"com.example.notes","versionCode":"42"}]"""
        }
        installNotesWithCloudConfig("app_icon", entity.toJson())
        assertFalse(AppIconLoader.isIconConfigEnabled("com.example.notes"))
        assertTrue(AppIconLoader.isIconConfigEnabled("com.example.other"))
    }
}
