/*
 * Builds a CloudConfigCtrl for a file-type config served by a local config server and checks that
 * the file arrives. The server holds "welcome_text" as type 2, version 3. The test polls the
 * config trace for up to 20 s until its state counts as downloaded, then reads the file through
 * the annotated service interface.
 */
package com.oplus.nearx.cloudconfig

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.oplus.aimemory.cloudsync.connectValidatedWifi
import com.oplus.nearx.cloudconfig.anotation.ConfigType
import com.oplus.nearx.cloudconfig.bean.ConfigStates
import com.oplus.nearx.cloudconfig.stub.LocalCloudConfigServer
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CloudConfigCtrlTest {

    /**
     * Ties the interface to the served config: the code and type 2 match the putConfig call below.
     */
    @ConfigType(configCode = "welcome_text", type = 2)
    interface WelcomeTextService {
        fun file(): File?
    }

    private lateinit var server: LocalCloudConfigServer

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun build_fetchesAFileConfigFromTheLocalServer() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        connectValidatedWifi(context)

        server = LocalCloudConfigServer(File(context.cacheDir, "config-server"))
        server.putConfig("welcome_text", 2, 3, "Hello from the config server".toByteArray())
        server.start()

        val ctrl = CloudConfigCtrl.Builder()
            .setProductId("test_product")
            .setEnv(Env.TEST)
            .setServices(WelcomeTextService::class.java)
            .build(context)

        val deadline = System.currentTimeMillis() + 20_000
        // Polls every 100 ms without idling the main looper; on timeout the version assertion
        // below fails, showing the actual value.
        while (!ConfigStates.isDownloaded(ctrl.getConfigTrace("welcome_text").state) &&
            System.currentTimeMillis() < deadline
        ) {
            Thread.sleep(100)
        }

        assertEquals(3, ctrl.getConfigTrace("welcome_text").configVersion)
        val file = ctrl.getServiceProxy(WelcomeTextService::class.java).file()
        assertTrue(file != null)
        assertEquals("Hello from the config server", file!!.readText())
    }
}
