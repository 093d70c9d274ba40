/*
 * Builds the request headers, HTTP clients and device identifier that the memory client uses to
 * talk to its server, and starts server-sent-event streams. A caller gets the identifier from
 * getDeviceId and passes it to createHeaders or createSseHeaders. It then turns the header map
 * into a request with buildRequest and hands that request to startEventSource on an instance. The
 * companion holds process-wide state: the OTA version, read once, and the identifier, cached after
 * its first lookup. Each instance owns its own lazily built client.
 */
package com.oplus.aimemory.foundation.aiclient.memoryclient.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.info.AppInfoUtils
import com.oplus.aimemory.info.DeviceInfoUtils
import com.oplus.aimemory.storage.CollectStorage
import com.oplus.aimemory.storage.SpHelper
import com.oplus.stdid.bean.StdIdInfo
import com.oplus.stdid.sdk.StdIdSdk
import java.util.UUID
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.sse.EventSourceListener
import okhttp3.sse.EventSources

class MemoryHttpUtil {
    companion object {
        /**
         * Read from the system properties on first access and reused for the life of the process;
         * falls back to "15.1.0" when the lookup fails.
         */
        private val otaVersion: String by lazy { readOtaVersion() }

        /**
         * Set only by getDeviceId; reading it before that call throws, so other code must go
         * through getDeviceId.
         */
        private lateinit var duId: String

        /**
         * Client for event streams: 30 s to connect and 120 s allowed for reads and writes, which
         * suits long-lived streams that pause between events.
         */
        private fun createClient(): OkHttpClient {
            val interceptor =
                HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)

            return OkHttpClient()
                .newBuilder()
                .readTimeout(120L, TimeUnit.SECONDS)
                .connectTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(120L, TimeUnit.SECONDS)
                .build()
        }

        private fun readOtaVersion(): String {
            return RegionUtil.getSystemProperty("ro.build.version.ota", "15.1.0")
        }

        /**
         * The device code falls back to "0" and the app version code to 0, so no header value is
         * null. reqId is a fresh random UUID on each call, so the map should be rebuilt for each
         * request.
         */
        fun createHeaders(duId: String): HashMap<String, String> {
            var channelId = DeviceInfoUtils.getDeviceCode()
            if (channelId == null) {
                channelId = "0"
            }

            AiMemoryLog.verbose("HttpUtil", "get channelId:$channelId")
            val headers = HashMap<String, String>()
            headers["osVc"] = Build.VERSION.SDK_INT.toString()
            headers["memoryClientVc"] = (AppInfoUtils.getVersionCode(AppContextHolder.context)
                ?: 0L).toString()
            headers["ch"] = channelId
            headers["model"] = Build.MODEL
            headers["duid"] = duId
            headers["reqId"] = UUID.randomUUID().toString()
            headers["sign"] = "v1"
            headers["language"] = RegionUtil.getLanguage() ?: ""
            headers["Cache-Control"] = "no-cache"
            headers["Accept"] = "application/json"
            headers["Connection"] = "keep-alive"
            headers["Content-Type"] = "application/json"
            return headers
        }

        /**
         * The timestamp is taken at call time. isSSE only switches Accept between
         * text/event-stream and application/json. collectUserInfo is "1" unless the stored
         * preference was set to false, because a missing preference reads as true.
         */
        fun createSseHeaders(
            duId: String,
            isSSE: Boolean = true
        ): HashMap<String, String> {
            val needReportUserInfo = SpHelper.getBoolean(
                "app_user_experience_program", true
            )
            val headers = HashMap<String, String>()
            headers["model"] = Build.MODEL
            headers["timestamp"] = System.currentTimeMillis().toString()
            headers["otaVersion"] = otaVersion
            headers["colorOSVersion"] = Build.VERSION.SDK_INT.toString()
            headers["androidVersion"] = Build.VERSION.RELEASE
            headers["sdkVersion"] = Build.VERSION.RELEASE
            headers["appVersionCode"] = (AppInfoUtils.getVersionCode(AppContextHolder.context)
                ?: 0L).toString()
            headers["duid"] = duId
            headers["ORegion"] = RegionUtil.getRegion()
            headers["language"] = RegionUtil.getLanguage() ?: ""
            headers["Cache-Control"] = "no-cache"

            if (isSSE) {
                headers["Accept"] = "text/event-stream"
            } else {
                headers["Accept"] = "application/json"
            }

            //上报userInfo
            headers["collectUserInfo"] = if (needReportUserInfo) {
                "1"
            } else {
                "0"
            }

            headers["Connection"] = "keep-alive"
            headers["Content-Type"] = "application/json"

            return headers
        }

        /**
         * Builds a new client on every call, with 120 s connect and read timeouts and the
         * library's default write timeout.
         */
        fun createHttpClient(): OkHttpClient {
            AiMemoryLog.debugWithThrowable("HttpUtil", "createHttpClient()")
            return OkHttpClient()
                .newBuilder()
                .readTimeout(120L, TimeUnit.SECONDS)
                .connectTimeout(120L, TimeUnit.SECONDS)
                .build()
        }

        @SuppressLint("HardwareIds")
        fun getDeviceId(context: Context): String {
            if (!::duId.isInitialized) {
                duId = "".run {
                    try {
                        StdIdSdk.init(context)
                        val oSidBean = StdIdSdk.getStdIds(
                            context, StdIdInfo.TYPE_DUID
                        )
                        oSidBean?.duid ?: ""
                    } catch (th: Throwable) {
                        AiMemoryLog.errorWithThrowable("HttpUtil", "get duid error", th)
                        ""
                    }.let {
                        if (it.isEmpty()) {
                            AiMemoryLog.debugWithThrowable("HttpUtil", "get duid empty")
                            Settings.Secure.getString(
                                context.contentResolver, Settings.Secure.ANDROID_ID
                            ).let { deviceId ->
                                return@let if (deviceId.isNullOrEmpty()) {
                                    UUID.randomUUID().toString()
                                } else deviceId
                            }
                        } else it
                    }
                }
            }

            // Recorded on every call, not only when the id is first computed.
            CollectStorage.recordCollect("collect_duid", duId)
            return duId
        }
    }

    /**
     * Built when the first stream starts and shared by all streams from this instance.
     */
    private val client: OkHttpClient by lazy { createClient() }

    fun buildRequest(method: String, reqUrl: String, headers: Map<String, String>, body: RequestBody): Request {
        val build =
            Request.Builder().apply {
                headers.forEach { (k, v) -> addHeader(k, v) }
            }
                .url(reqUrl)
                .run {
                    // OkHttp rejects a body on GET or HEAD, so the supplied body is dropped for
                    // them; every other method receives it, which POST and PUT require.
                    when (method) {
                        "GET", "HEAD" -> { // GET和HEAD不能传递Body
                            method(method, null)
                        }

                        else -> { // POST和PUT可以传递Body
                            method(method, body)
                        }
                    }
                    build()
                }
        return build
    }

    /**
     * The returned EventSource is not kept, so stream events and failures reach the caller only
     * through listener.
     */
    fun startEventSource(request: Request, listener: EventSourceListener) {
        val factory = EventSources.createFactory(client)
        factory.newEventSource(request, listener)
    }
}
