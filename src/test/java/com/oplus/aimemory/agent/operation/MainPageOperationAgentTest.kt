/*
 * Writes a campaign card and its banner image into the cache directory and hands the card file to
 * the model server. It then opens the main screen and waits until the banner view holds an image
 * and the server has received an exposure report. The report must carry the card's id and show
 * that the user did not stop the exposure.
 */
package com.oplus.aimemory.agent.operation

import android.util.Base64
import android.widget.ImageView
import com.oplus.aimemory.R
import com.oplus.aimemory.business.mainpage.openMainScreen
import com.oplus.aimemory.db.appContext
import com.oplus.aimemory.foundation.aiclient.useModelServer
import com.oplus.aimodel.standin.AiModelServer
import java.io.File
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The main screen fetches the campaign card the model service serves, shows it and reports its showing. */
@RunWith(RobolectricTestRunner::class)
class MainPageOperationAgentTest {

    private val server = AiModelServer().start()

    @After
    fun tearDown() = server.stop()

    @Test
    fun mainScreen_showsTheServedOperationCard_andReportsItsExposure() {
        val context = appContext()
        useModelServer(server.baseUrl)
        // the campaign's banner (a 1x1 png) and its card, in the file the stand-in serves
        val dir = File(context.cacheDir, "campaign").apply { mkdirs() }
        val image = File(dir, "banner.png").apply {
            writeBytes(Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", 0))
        }
        // All four background image urls point at this one file under the server's operation path.
        val url = "${server.baseUrl}/operation/${image.name}"
        val now = System.currentTimeMillis()
        server.operationCard = File(dir, "card.json").apply {
            // The card's window runs from a minute ago to an hour ahead, so it is current when the
            // screen asks for it.
            writeText(JSONObject().put("id", "spring-1").put("name", "Spring").put("actionType", 1).put("landingType", 1)
                .put("landingPage", "https://example.com/spring").put("startTimestamp", now - 60_000).put("endTimestamp", now + 3_600_000)
                .put("bgImgUrl", url).put("bgImgUrlDark", url).put("midBgImgUrl", url).put("midBgImgUrlDark", url).toString())
        }

        val activity = openMainScreen()

        var banner: ImageView? = null
        // Up to 100 rounds of 100 ms, about 10 seconds in all. Each round idles the main looper so
        // that image loading and report callbacks posted there can run.
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            banner = activity.findViewById(R.id.iv_operation)
            if (banner?.drawable != null && server.operationReports.isNotEmpty()) break
            Thread.sleep(100)
        }
        // The failure message lists the server's requests, showing what the screen asked for when
        // the banner is missing.
        assertTrue("banner shown; asked: ${server.requests}", banner?.isShown == true && banner.drawable != null)
        val report = server.operationReports.first()
        assertEquals("spring-1", report.getString("id"))
        assertEquals(false, report.getBoolean("userStopExposure"))
    }
}
