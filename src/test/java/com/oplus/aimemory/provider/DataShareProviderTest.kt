package com.oplus.aimemory.provider

import android.app.Application
import android.content.ContentProvider
import android.net.Uri
import android.os.Bundle
import com.oplus.aimemory.db.appContext
import com.oplus.aimemory.provider.enum_.ErrorCode
import com.oplus.aimemory.utils.AuthorizationUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataShareProviderTest {

    private val authority = "com.oplus.aimemory.provider.DataShareProvider"
    private val uri = Uri.parse("content://$authority/datacollectmemory")

    @Test
    fun memoryInsertedByAWhiteListedApp_isReadBack_otherAppsAreRefused() {
        val context = appContext()
        AuthorizationUtils.writeSystemInt("flash_memory_switch_enable", 1)
        val resolver = context.contentResolver
        // The provider the manifest declares for the authority; the test plays the calling app.
        val provider = resolver.acquireContentProviderClient(authority)!!.localContentProvider as ContentProvider
        val extraData = "{\"triggerType\":\"11\",\"cuiContent\":\"buy milk on friday\"}"
        val indexData = "{\"packageName\":\"com.oplus.aimemory\",\"appName\":\"AI Memory\",\"collectTimestamp\":1700000000000," +
            "\"updateTime\":-1,\"dataText\":\"\",\"sceneName\":\"memory\",\"extraData\":${org.json.JSONObject.quote(extraData)}}"
        val extras = Bundle().apply {
            putString("indexData", indexData)
            putString("uri", uri.toString())
        }

        shadowOf(provider).setCallingPackage("com.example.other")
        assertEquals(ErrorCode.PACKAGE_NOT_IN_WHITE_LIST.code, resolver.call(uri, "insert", null, extras)!!.getInt("errorCode"))

        shadowOf(provider).setCallingPackage("com.oplus.aimemory")
        val inserted = resolver.call(uri, "insert", null, extras)!!
        assertFalse(inserted.containsKey("errorCode"))
        val memoryId = inserted.getString("memoryId")
        assertNotNull(memoryId)
        assertEquals(1700000000000L, inserted.getLong("memoryCreateTime"))

        resolver.query(uri, null, Bundle().apply { putString("id", memoryId) }, null)!!.use { cursor ->
            assertTrue(cursor.moveToFirst())
            val json = cursor.getString(cursor.getColumnIndexOrThrow("indexData"))
            assertTrue(json, json.contains(memoryId!!) && json.contains("buy milk on friday"))
        }
    }
}
