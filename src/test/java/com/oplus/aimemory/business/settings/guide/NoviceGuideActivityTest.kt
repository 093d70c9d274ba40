/*
 * Drives the first start the way a new user meets it. Setting up MainActivity must start the
 * novice guide, and the guide is then built from that very intent. Each test presses one button of
 * the guide dialog. It then checks whether the main screen was started, whether the guide is
 * finishing, and the privacy flag left in Settings.System.
 */
package com.oplus.aimemory.business.settings.guide

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import com.oplus.aimemory.MainActivity
import com.oplus.aimemory.business.settings.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The first start: the launcher sends a new user to the novice guide; agree opens the main screen, decline does not. */
@RunWith(RobolectricTestRunner::class)
class NoviceGuideActivityTest {

    private fun openGuideFromLauncher(): NoviceGuideActivity {
        val app = RuntimeEnvironment.getApplication()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Launching MainActivity for a new user must start the guide; nextStartedActivity also
        // takes that intent off the queue.
        val guideIntent: Intent = shadowOf(main).nextStartedActivity
        assertEquals(NoviceGuideActivity::class.java.name, guideIntent.component?.className)
        // Clears whatever else was started, so the later peeks on the guide see only what the
        // guide itself starts.
        shadowOf(app).clearNextStartedActivities()
        return Robolectric.buildActivity(NoviceGuideActivity::class.java, guideIntent).setup().get()
    }

    private fun guideDialog(): Dialog = ShadowDialog.getLatestDialog().also { assertTrue(it.isShowing) }

    @Test
    fun agree_opensMainScreen() {
        val guide = openGuideFromLauncher()
        guideDialog().findViewById<View>(R.id.btn_confirm).performClick()
        // The agree work runs on background coroutines before it posts the finish to the main thread.
        var next: Intent? = null
        // Up to 100 rounds of idling plus a 50 ms sleep, about 5 s. The loop ends early only once
        // an activity has been started and the guide is finishing.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            next = shadowOf(guide).peekNextStartedActivity()
            if (next != null && guide.isFinishing) break
            Thread.sleep(50)
        }
        assertNotNull("agree did not open the main screen", next)
        assertEquals(MainActivity::class.java.name, next!!.component?.className)
        assertTrue(guide.isFinishing)
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        // Agreeing must store 1. Decline below reads with a default of 0, so it passes whether the
        // flag is unset or set to 0.
        assertEquals(1, Settings.System.getInt(resolver, "ai_memory_privacy_enable", 0))
    }

    @Test
    fun decline_finishesWithoutMainScreen() {
        val guide = openGuideFromLauncher()
        guideDialog().findViewById<View>(R.id.txt_exit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(guide.isFinishing)
        assertNull(shadowOf(guide).peekNextStartedActivity())
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        assertEquals(0, Settings.System.getInt(resolver, "ai_memory_privacy_enable", 0))
    }
}
