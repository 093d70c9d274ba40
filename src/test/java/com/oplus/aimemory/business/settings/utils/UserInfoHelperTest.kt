/*
 * Checks that switching off the experience programme ends data collection on the model server. A
 * model server started for the test is handed to the app through useModelServer, and the privacy
 * page's change listener is called directly with false. The test waits for the status flag in
 * SpHelper and then checks the exact requests the server received.
 */
package com.oplus.aimemory.business.settings.utils

import androidx.preference.SwitchPreference
import com.oplus.aimemory.business.settings.PrivacyFragment
import com.oplus.aimemory.db.appContext
import com.oplus.aimemory.foundation.aiclient.useModelServer
import com.oplus.aimemory.storage.SpHelper
import com.oplus.aimodel.standin.AiModelServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserInfoHelperTest {

    /**
     * A field initialiser: JUnit makes a new instance for each test, so each test gets its own
     * running server, which tearDown stops.
     */
    private val server = AiModelServer().start()

    @After
    fun tearDown() = server.stop()

    @Test
    fun experienceProgramOff_closesTheUserInfoCollection_andRecordsIt(): Unit = runBlocking(Dispatchers.IO) {
        val context = appContext()
        useModelServer(server.baseUrl)

        // the privacy page's "user experience programme" switch turned off
        PrivacyFragment.ExperienceProgramChangeListener().onPreferenceChange(SwitchPreference(context), false)

        // Polls every 100 ms. withTimeout throws after 20 s, and that fails the test.
        withTimeout(20_000) {
            while (!SpHelper.getBoolean("app_user_experience_program_status", false)) delay(100)
        }
        // Exactly one request with this path. A second call or a different path fails the
        // equality.
        assertEquals(listOf("/memory/close_data_collection"), server.requests)
    }
}
