/*
 * Opens each text screen by its action and checks that the expected text appears, and then opens
 * About from the settings list. open asserts through the package manager that the action resolves
 * to TextContentActivity before building that activity with the same intent. shows walks the view
 * tree again and again, since texts arrive from background work. The about check reuses
 * installDirectService, because the settings list reads that package.
 */
package com.oplus.aimemory.business.settings

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The about page and the text screens that About and Privacy open by action show their texts. */
@RunWith(RobolectricTestRunner::class)
class TextContentActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Collects the text of every TextView, depth-first in child order; views of other kinds add
     * nothing. For example, a layout holding a title and then a body yields [title, body].
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Whether a text of the screen satisfies [match], waiting for texts loaded in the background. */
    private fun shows(activity: Activity, match: (String) -> Boolean): Boolean {
        // Up to 60 rounds. Each round advances the main looper by 50 ms of virtual time and then
        // sleeps 50 ms of real time, so background threads can post their results. It gives up
        // after about 3 s of real time.
        for (i in 0 until 60) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (texts(activity.window.decorView).any(match)) return true
            Thread.sleep(50)
        }
        return false
    }

    /** Opens the screen the action resolves to, as startAction does. */
    private fun open(action: String): Activity {
        val intent = Intent(action)
        // Resolution goes through the manifest, so this assertion checks that the action is
        // declared for TextContentActivity. Robolectric does not launch from the resolution, so
        // the activity is then built directly.
        val target = app.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)!!
        assertEquals(TextContentActivity::class.java.name, target.activityInfo.name)
        return Robolectric.buildActivity(TextContentActivity::class.java, intent).setup().get()
    }

    @Test
    fun aboutAndTextScreens_showTheirTexts() {
        val screens = mapOf(
            "com.oplus.aimemory.action.AGREEMENT" to app.getString(R.string.ua_agreement_0_1_oppo),
            "com.oplus.aimemory.action.OPEN_LICENSE" to "Open source software used in this app",
            "com.oplus.aimemory.action.INFO_PROTECTION" to app.getString(R.string.info_protection_title),
            "com.oplus.aimemory.action.THIRD_LIST" to app.getString(R.string.app_third_party_info_list)
        )
        for ((action, expected) in screens) {
            // The expected value only has to be a substring of some shown text, because these
            // screens wrap it in longer content.
            assertTrue(action, shows(open(action)) { expected in it })
        }

        // About, from the settings list: the app's name and version.
        installDirectService()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, Intent("com.oplus.aimemory.action.VIEW_SETTINGS"))
            .setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = settings.supportFragmentManager.findFragmentByTag(SettingsFragment::class.java.simpleName) as SettingsFragment
        list.onPreferenceClick(list.findPreference("app_about")!!)
        // Exact matches here, unlike the substring checks above. The version is compared with the
        // versionName the package manager reports for the app itself.
        assertTrue(shows(settings) { it == app.getString(R.string.settings_app_name) })
        assertTrue(shows(settings) { it == app.packageManager.getPackageInfo(app.packageName, 0).versionName })
    }
}
