package com.oplus.aimemory.update

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.net.ConnectivityManager
import android.os.Looper
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import com.oplus.aimemory.update.aigc.AIGCConfig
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
import org.robolectric.shadows.ShadowNetworkCapabilities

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
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)

        // A database config as the server holds it: one row, data1 the AIGC package list, the
        // other columns empty (CoreEntity's fields are never null).
        val dbFile = File(context.cacheDir, "aigc-config.db")
        SQLiteDatabase.openOrCreateDatabase(dbFile, null).use { db ->
            db.execSQL("CREATE TABLE CoreEntity (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    (1..20).joinToString(", ") { "data$it TEXT NOT NULL DEFAULT ''" } + ")")
            db.execSQL("INSERT INTO CoreEntity (data1) VALUES (?)",
                arrayOf("""[{"packageName":"com.example.hidden"}]"""))
        }
        server = LocalCloudConfigServer(File(context.cacheDir, "config-server"))
        server.putConfig("aigc", 1, 2, dbFile.readBytes())
        server.start()

        assertTrue(AIGCConfig.isPackageVisible("com.example.hidden"))
        // As in the app: the updater is made (its controller fetches the configs), init applies
        // the strategies later.
        val updater = ConfigUpdater.get(context)
        val deadline = System.currentTimeMillis() + 30_000
        while (context.databaseList().none { it.endsWith("aigc@2") } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        runBlocking { updater.init() }

        val prefs = context.getSharedPreferences("pref_cloud", Context.MODE_PRIVATE)
        while (prefs.getString("aigc", null) == null && System.currentTimeMillis() < deadline + 10_000) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        assertFalse(AIGCConfig.isPackageVisible("com.example.hidden"))
        assertTrue(AIGCConfig.isPackageVisible("com.example.shown"))
    }
}
