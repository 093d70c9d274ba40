/*
 * Checks that querying the plugin download leaves the flash-memory switch off and calls no
 * callback while the download is running, and that a later download call turns the switch on and
 * calls onComplete once the status is completed. The AI-unit package is installed in the shadow
 * package manager and a provider is created under its authority before any query. That provider
 * answers every call with a status kept in a volatile companion field, so the test changes the
 * answer between the two steps.
 */
package com.oplus.aimemory.business.settings.utils

import android.content.pm.PackageInfo
import android.content.pm.ProviderInfo
import android.os.Bundle
import android.provider.Settings
import com.oplus.aimemory.CallOnlyProvider
import com.oplus.aimemory.db.appContext
import com.oplus.aiunit.download.api.DownloadManager
import com.oplus.aiunit.download.api.DownloadRequest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AIUnitDownloadUtilsTest {

    /** The device's AI-unit service (not on this machine): answers each download call with the scene's [status]. */
    class AiUnitService : CallOnlyProvider() {
        /**
         * Every method name and argument gets the same answer: a bundle holding only the status
         * key.
         */
        override fun call(method: String, arg: String?, extras: Bundle?): Bundle =
            Bundle().apply { putInt("ai::download::key::status", status) }

        companion object {
            /**
             * Volatile so a write from the test thread is seen by whichever thread serves the
             * call.
             */
            @Volatile
            var status = DownloadManager.STATUS_DOWNLOADING
        }
    }

    @Test
    fun pluginDownload_turnsTheSwitchOnOnlyWhenComplete() {
        val context = appContext()
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "com.oplus.aiunit" })
        Robolectric.buildContentProvider(AiUnitService::class.java).create(ProviderInfo().apply { authority = "com.oplus.aiunit.aiunit" })
        var completed = 0
        AIUnitDownloadUtils.addCallback(object : AIUnitDownloadUtils.DownloadCallback {
            override fun onComplete() {
                completed++
            }
        })
        fun switch() = Settings.System.getInt(context.contentResolver, "flash_memory_switch_enable", 0)

        // The plugin's download has begun.
        AIUnitDownloadUtils.queryPluginDownloadStatus(context, "memory_scene")
        // While the status reads downloading, the switch setting stays at its default 0 and no
        // callback has run.
        assertEquals(0, switch())
        assertEquals(0, completed)

        // It is done.
        AiUnitService.status = DownloadManager.STATUS_COMPLETED
        // After the status flips, a download call for the same scene sees completed, which sets
        // the switch to 1 and calls onComplete once.
        DownloadManager.download(context, DownloadRequest().apply { sceneName = "memory_scene" })
        assertEquals(1, switch())
        assertEquals(1, completed)
    }
}
