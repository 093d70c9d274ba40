/*
 * Registers AcAccountSdkInitProvider under its authority and drives it through
 * ContentResolver.call. SAVE stores "t-1" under key "token", LOAD returns it, CLEAR_CACHE removes
 * it, and a later LOAD returns no bundle at all.
 */
package com.platform.usercenter.account.ams.provider

import android.net.Uri
import android.os.Bundle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AcAccountSdkInitProviderTest {

    /**
     * Only SAVE passes a value; LOAD and CLEAR_CACHE send the key alone.
     */
    private fun extras(key: String, value: String? = null) = Bundle().apply {
        putString(AcAccountSdkInitProvider.EXTRA_SP_KEY, key)
        if (value != null) putString(AcAccountSdkInitProvider.EXTRA_SP_VALUE, value)
    }

    @Test
    fun valueSavedThroughTheProviderIsLoadedAndCleared() {
        val authority = "com.oplus.aimemory.AcAccountSdkInitProvider"
        // Creates the provider and registers it for this authority, so resolver calls to the uri
        // below reach it.
        Robolectric.setupContentProvider(AcAccountSdkInitProvider::class.java, authority)
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        val uri = Uri.parse("content://$authority")

        val saved = resolver.call(uri, "SAVE", "acSdkTest", extras("token", "t-1"))
        assertTrue(saved!!.getBoolean(AcAccountSdkInitProvider.EXTRA_RESULT))
        val loaded = resolver.call(uri, "LOAD", "acSdkTest", extras("token"))
        assertEquals("t-1", loaded!!.getString(AcAccountSdkInitProvider.EXTRA_RESULT))

        val cleared = resolver.call(uri, "CLEAR_CACHE", "acSdkTest", extras("token"))
        assertTrue(cleared!!.getBoolean(AcAccountSdkInitProvider.EXTRA_RESULT))
        // After clearing, the whole result bundle is null, not a bundle holding a null value.
        assertNull(resolver.call(uri, "LOAD", "acSdkTest", extras("token")))
    }
}
