/*
 * Checks that ConfigUpdater fetches the "aigc" config from a local cloud config server and that
 * init then applies its package list. The served list hides "com.example.hidden", which is visible
 * beforehand. The test waits for the downloaded database, runs init, and waits for the "aigc"
 * entry in the pref_cloud preferences. It then expects that package hidden and an unlisted one
 * still shown.
 */
package com.oplus.aimemory.update

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.oplus.aimemory.cloudsync.connectValidatedWifi
import com.oplus.aimemory.update.aigc.AIGCConfig
import com.oplus.nearx.cloudconfig.configDb
import com.oplus.nearx.cloudconfig.stub.LocalCloudConfigServer
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConfigUpdaterTest {

    private lateinit var server: LocalCloudConfigServer

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun init_appliesTheAigcConfigFromTheLocalServer() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        connectValidatedWifi(context)

        server = LocalCloudConfigServer(File(context.cacheDir, "config-server"))
        // the AIGC package list in data1
        server.putConfig("aigc", 1, 2, configDb(context, "aigc-config.db", """[{"packageName":"com.example.hidden"}]"""))
        server.start()

        // Baseline: without it, the final assertFalse would not show that the config changed
        // anything.
        assertTrue(AIGCConfig.isPackageVisible("com.example.hidden"))
        // As in the app: the updater is made (its controller fetches the configs), init applies
        // the strategies later.
        val updater = ConfigUpdater.get(context)
        val deadline = System.currentTimeMillis() + 30_000
        // A database name ending in "aigc@2" shows version 2 was stored; each pass idles the main
        // looper so posted work runs, and the sleep gives other threads time.
        while (context.databaseList().none { it.endsWith("aigc@2") } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        runBlocking { updater.init() }

        val prefs = context.getSharedPreferences("pref_cloud", Context.MODE_PRIVATE)
        // Waits until the first deadline plus 10 s; after that the assertions run anyway and fail
        // if nothing was applied.
        while (prefs.getString("aigc", null) == null && System.currentTimeMillis() < deadline + 10_000) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        assertFalse(AIGCConfig.isPackageVisible("com.example.hidden"))
        assertTrue(AIGCConfig.isPackageVisible("com.example.shown"))
    }
}
