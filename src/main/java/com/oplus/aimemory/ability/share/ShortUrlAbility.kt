/*
 * Sends one long link as JSON to the configured server, wrapped as url id "0" in a single group,
 * and digs the short link out of whatever JSON comes back. The request runs on the IO dispatcher,
 * and one OkHttpClient, created on first use, serves every instance.
 */
package com.oplus.aimemory.ability.share

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.oplus.aimemory.debug.AiMemoryLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Asks the short-link service for a short form of a long link. The service address is the system
 * property [SERVER_PROPERTY]; without it (or on any failure) the answer is null and callers keep
 * the long link.
 */
class ShortUrlAbility(private val mContext: Context) {

    suspend fun getShortUrl(origin: String): String? = withContext(Dispatchers.IO) {
        // System.getProperty reads a Java system property of this process, not an Android system
        // property, and a blank value counts as absent.
        val server = System.getProperty(SERVER_PROPERTY)?.takeIf { it.isNotBlank() } ?: return@withContext null
        val body = Gson().toJson(
            ShortUrlRequest(groups = listOf(RequestGroup(urls = listOf(RequestUrl(urlId = "0", longUrl = origin)))))
        )
        runCatching {
            val request = Request.Builder().url(server).post(body.toRequestBody(JSON)).build()
            // use closes the response. The HTTP status is not looked at, so any body is searched
            // the same way, and a body that is not JSON throws inside runCatching and ends as
            // null.
            client.newCall(request).execute().use { response ->
                findShortUrl(JsonParser.parseString(response.body?.string().orEmpty()))
            }
        }.onFailure {
            AiMemoryLog.info(TAG, "getShortUrl failed: $it")
        }.getOrNull()
    }

    /** The first "shortUrl" string anywhere in the answer. */
    private fun findShortUrl(element: JsonElement): String? = when {
        // The search is depth-first in key order. In {"data":{"shortUrl":"a"},"shortUrl":"b"} the
        // nested "a" wins because "data" comes first, and a "shortUrl" whose value is an object is
        // searched into rather than returned.
        element.isJsonObject -> element.asJsonObject.entrySet().firstNotNullOfOrNull { (key, value) ->
            if (key == "shortUrl" && value.isJsonPrimitive) value.asString else findShortUrl(value)
        }
        element.isJsonArray -> element.asJsonArray.firstNotNullOfOrNull { findShortUrl(it) }
        else -> null
    }

    companion object {
        private const val TAG = "ShortUrlAbility"
        const val SERVER_PROPERTY = "aimemory.shorturl.server"
        private val JSON = "application/json; charset=utf-8".toMediaType()
        private val client by lazy { OkHttpClient() }
    }
}
