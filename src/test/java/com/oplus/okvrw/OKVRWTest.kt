/*
 * Checks that after OKVRW.init, a value committed straight to the "common" SharedPreferences file
 * is read back through OKVRW.get("common"), and that a missing key yields the caller's default.
 */
package com.oplus.okvrw

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OKVRWTest {

    @Test
    fun get_readsTheValueStoredInTheSharedPreferencesBackendTheAppPicks() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // As AiMemoryApp does: the default backend, SharedPreferences.
        OKVRW.init(context)
        // commit writes synchronously, so the value is stored before OKVRW reads it.
        context.getSharedPreferences("common", Context.MODE_PRIVATE).edit()
            .putString("recommend_strategy_path", "/data/strategy.json").commit()

        assertEquals("/data/strategy.json", OKVRW.get("common").getString("recommend_strategy_path", ""))
        assertEquals("none", OKVRW.get("common").getString("absent_key", "none"))
    }
}
