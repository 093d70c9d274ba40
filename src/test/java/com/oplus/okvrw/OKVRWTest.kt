/*
 * Robolectric tests of the key-value wrapper. One checks that after the default init,
 * get("common") reads a value written directly to the SharedPreferences file of that name, and
 * falls back to the default for an absent key. The other gives CDataStoreEngine a preload of a
 * DataStore file holding invalid contents. It expects one error logged under the "OKVRW" tag and
 * no exception reaching a thread's uncaught handler.
 */
package com.oplus.okvrw

import android.content.Context
import android.util.Log
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.test.core.app.ApplicationProvider
import com.oplus.aimemory.business.mainpage.waitUntil
import com.oplus.okvrw.base.KVSettings
import com.oplus.okvrw.cdatastore.CDataStoreEngine
import java.util.concurrent.atomic.AtomicReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class OKVRWTest {

    @Test
    fun get_readsTheValueStoredInTheSharedPreferencesBackendTheAppPicks() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // As AiMemoryApp does: the default backend, SharedPreferences.
        OKVRW.init(context)
        // commit writes synchronously, so the value is already stored when OKVRW reads it below.
        context.getSharedPreferences("common", Context.MODE_PRIVATE).edit()
            .putString("recommend_strategy_path", "/data/strategy.json").commit()

        assertEquals("/data/strategy.json", OKVRW.get("common").getString("recommend_strategy_path", ""))
        assertEquals("none", OKVRW.get("common").getString("absent_key", "none"))
    }

    @Test
    fun preloadOfACorruptedDataStoreFile_isLoggedNotThrownOnTheStoreThread() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The parent directory is created first so writeText can succeed; the text is not a valid
        // preferences file.
        context.preferencesDataStoreFile("broken").apply { parentFile!!.mkdirs() }.writeText("not a preferences file")
        val uncaught = AtomicReference<Throwable>()
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        // Any exception that goes uncaught on a background thread is captured here instead of
        // being lost; the finally block restores the previous handler for later tests.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> uncaught.set(e) }
        try {
            // load is expected to return an engine even though the file cannot be parsed.
            assertNotNull(CDataStoreEngine(context).load("broken", KVSettings(preload = true)))
            val errors = { ShadowLog.getLogsForTag("OKVRW").filter { it.type == Log.ERROR } }
            // Polls until either outcome shows up, so the assertions below do not run before the
            // background preload has finished.
            waitUntil(100) { uncaught.get() != null || errors().isNotEmpty() }
            assertNull(uncaught.get())
            assertEquals(1, errors().size)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
    }
}
