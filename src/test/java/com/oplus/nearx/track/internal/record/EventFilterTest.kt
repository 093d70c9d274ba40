/*
 * Runs track event filtering against rules served by LocalCloudConfigServer. serveEventRule
 * connects validated Wi-Fi, initialises ContentConfig, and starts a server holding the EventRule
 * config for one app id plus any configs the caller adds. tearDown stops the server after each
 * test. The first test also serves a blacklist, polls until the remote config has loaded both,
 * then passes an event through BlackListFilter and EventFilter.filterBySampleInterval. The second
 * registers an AppIdCallback on a RemoteAppConfigManager and expects only enabled calls once the
 * rules load. Each test uses its own app id.
 */
package com.oplus.nearx.track.internal.record

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.oplus.aimemory.business.mainpage.waitUntil
import com.oplus.aimemory.cloudsync.connectValidatedWifi
import com.oplus.nearx.cloudconfig.configDb
import com.oplus.nearx.cloudconfig.stub.LocalCloudConfigServer
import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.common.EventNetType
import com.oplus.nearx.track.internal.common.content.ContentConfig
import com.oplus.nearx.track.internal.remoteconfig.AppIdCallback
import com.oplus.nearx.track.internal.remoteconfig.RemoteAppConfigManager
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EventFilterTest {

    /**
     * Set by serveEventRule, which both tests call before tearDown stops the server.
     */
    private lateinit var server: LocalCloudConfigServer

    @After
    fun tearDown() {
        server.stop()
    }

    /** Starts the config server with the rule of group/id for [appId]: timed upload (2), business data (1), track type 1, Wi-Fi only. */
    private fun serveEventRule(appId: Long, more: LocalCloudConfigServer.(Context) -> Unit = {}) {
        val context = ApplicationProvider.getApplicationContext<Context>()
        connectValidatedWifi(context)
        ContentConfig.init(context)
        server = LocalCloudConfigServer(File(context.cacheDir, "config-server"))
        // The rule row is keyed by group and id, the same pair the passing TrackBean carries.
        server.putConfig("BUSINESS_${appId}_EventRule_V3", 1, 1,
            configDb(context, "rules.db", "group", "id", "2", "1", "1", "WIFI", "", "0", "0"))
        // The caller's extra configs are added before start, so the server holds them from its
        // first request.
        server.more(context)
        server.start()
    }

    @Test
    fun rulesAndBlacklistLoadedByTheRemoteConfig_filterEvents() {
        val appId = 20001L
        // The blacklist row for group/id names the secret field, which the filter removes from
        // event_info.
        serveEventRule(appId) { context ->
            putConfig("BUSINESS_${appId}_BanList_V3", 1, 1,
                configDb(context, "blacklist.db", "group", "id", "[secret]", ""))
        }

        val remoteConfig = TrackApi.getInstance(appId).getRemoteConfig()
        // Polls for up to 40 s, idling the main looper each round so work posted there can run.
        val deadline = System.currentTimeMillis() + 40_000
        while ((remoteConfig.getEventRules().isEmpty() || remoteConfig.getEventBlacklist().isEmpty()) &&
            System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }

        val bean = TrackBean(event_group = "group", event_id = "id", event_info = """{"secret":1,"kept":2}""")
        // The blacklist filter runs first, then the sample filter; !! fails the test if either
        // returns null.
        val passed = EventFilter.filterBySampleInterval(BlackListFilter.filter(bean, appId)!!, appId)!!
        // secret is removed and kept is left.
        assertEquals("""{"kept":2}""", passed.event_info)
        // Net type and upload type come from the served rule: Wi-Fi only, and upload type 2.
        assertEquals(EventNetType.NET_TYPE_WIFI, passed.event_net_type)
        assertEquals(2, passed.upload_type)
        // An event without a rule is not on the whitelist.
        assertNull(EventFilter.filterBySampleInterval(TrackBean(event_group = "group", event_id = "other"), appId))
    }

    @Test
    fun eventRulesLoaded_tellTheRegisteredCallbackTheAppIsEnabled() {
        val appId = 20002L
        serveEventRule(appId)

        // A thread-safe list, since the callback may be called on a thread other than the test's.
        val states = CopyOnWriteArrayList<String>()
        val remoteConfig = RemoteAppConfigManager(appId)
        remoteConfig.registerCallback(object : AppIdCallback {
            override fun onAppEnabled(eventAppId: Long) { states.add("enabled $eventAppId") }
            override fun onAppDisabled(eventAppId: Long) { states.add("disabled $eventAppId") }
        })
        // init(false) runs after the callback is registered, so it is in place when the rules
        // arrive.
        remoteConfig.init(false)
        // Waits until both the rules and at least one callback call have arrived.
        waitUntil(400) { remoteConfig.getEventRules().isNotEmpty() && states.isNotEmpty() }

        // Compared as a set, so repeated enabled calls still pass, while any disabled call fails
        // the test.
        assertEquals(setOf("enabled $appId"), states.toSet())
    }
}
