/*
 * Sends a TrackRequest through a single OkHttpClient that all instances share, created once when
 * the companion object is initialised. For each instance, execute builds the URL, adds headers to
 * this instance's Request.Builder, chooses POST or GET, runs the call synchronously and copies the
 * status, headers, body and length into an UploadResponse. The shared client takes SSL settings
 * from SslSocketHelper when a trust manager exists. It adds TrackDns only if NbDns loads, and it
 * applies 10-second timeouts and a CloudConfigInterceptor. Exceptions become 400 responses.
 */
package com.oplus.nearx.track.internal.upload.net.control

import android.net.SSLSessionCache
import com.calvatro.NbDns
import com.oplus.nearx.track.internal.common.content.ContentConfig
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.CloudConfigInterceptor
import com.oplus.nearx.track.internal.upload.net.SslSocketHelper
import com.oplus.nearx.track.internal.upload.net.TrackDns
import com.oplus.nearx.track.internal.upload.net.model.TrackRequest
import com.oplus.nearx.track.internal.upload.net.model.UploadResponse
import com.oplus.nearx.track.internal.utils.LogHelper
import java.net.HttpURLConnection
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * @Description 网络请求体
 */
class OkHttpNetworkControl(appId: Long, trackRequest: TrackRequest) :
    BaseNetworkControl(appId, trackRequest) {
    /**
     * Headers go onto this builder before the URL and method are set, and the builder does not
     * care about that order.
     */
    private val requestBuilder = Request.Builder()

    override fun execute(): UploadResponse {
        return try {
            val realUrl = buildUrl()
            LogHelper.getLogger().debug(
                "RequestNet_OKHttp",
                "requestUrl=[$realUrl]"
            )
            addRequestHeaders()
            val isPost = trackRequest.method == "POST"
            // If the body is null, post is never called and the builder's default GET is sent even
            // for "POST".
            val request = if (isPost) {
                requestBuilder.url(realUrl).apply {
                    trackRequest.body?.let {
                        // A null media type means the body adds no Content-Type, so any type must
                        // come from trackRequest.header.
                        post(RequestBody.create(null, it))
                    }
                }.build()
            } else {
                requestBuilder.url(realUrl).get().build()
            }

            // Blocks the calling thread until the response arrives or a 10-second timeout fires.
            val response = client.newCall(request).execute()
            // bytes() reads the whole body into memory and closes it.
            val bArr: ByteArray? = response.body?.bytes()
            // contentLength is the declared length, and it is -1 when unknown.
            val bodyByteCount: Long? = response.body?.contentLength()
            // toMultimap lower-cases header names, unlike the HttpsURLConnection path, and values
            // are joined with ", ".
            val headers = response.headers.toMultimap().filter {
                !it.value.isNullOrEmpty()
            }.mapValues {
                it.value.joinToString()
            }
            UploadResponse(
                response.code,
                response.message,
                headers,
                bArr ?: ByteArray(0),
                bodyByteCount ?: 0,
                trackRequest.extras
            )
        } catch (e: Exception) {
            LogHelper.getLogger().error("OkHttpClientNetwork", "Request error $e, url = ${trackRequest.url}")
            UploadResponse(
                HttpURLConnection.HTTP_BAD_REQUEST,
                e.message ?: "",
                mutableMapOf(),
                byteArrayOf(),
                0,
                trackRequest.extras
            )
        }
    }

    /**
     * addHeader appends rather than replaces. The sign header is always sent, as an empty string
     * when sign is null, whatever the method.
     */
    protected fun addRequestHeaders() {
        trackRequest.header.entries.forEach {
            requestBuilder.addHeader(it.key, it.value)
        }
        val sign = trackRequest.sign
        requestBuilder.addHeader("sign", sign ?: "")
    }

    companion object {
        private var nativeSupported = false

        /**
         * Nothing here changes it, so custom DNS depends only on nativeSupported.
         */
        private var dnsEnabled = true
        private val client: OkHttpClient

        private fun createSessionCache(): SSLSessionCache? = runCatching {
            SSLSessionCache(ContentConfig.context.getDir("track_sslcache", 0))
        }.getOrNull()

        init {
            // runCatching also catches errors such as UnsatisfiedLinkError, so a failed native
            // load only leaves this false.
            nativeSupported = runCatching {
                NbDns.ensureLoaded()
                true
            }.isSuccess
            val builder = OkHttpClient.Builder()
            val trustManager = SslSocketHelper.trustManager()
            // This is null when there is no trust manager or when the helper returns no factory.
            val sf = trustManager?.run {
                SslSocketHelper.socketFactory(this, createSessionCache())
            }
            val sslSocketFactory = SSLContext.getInstance("TLS").apply {
                init(null, null, null)
            }
            // Without a trust manager, OkHttp's own default SSL setup is kept and both factories
            // go unused.
            if (trustManager != null) {
                builder.sslSocketFactory(
                    sf ?: sslSocketFactory.socketFactory,
                    trustManager
                )
            }
            if (dnsEnabled && nativeSupported) {
                builder.dns(TrackDns())
            }
            // Write, read and connect timeouts are each 10000 ms, and the interceptor runs on
            // every call made through this shared client.
            client = builder
                .writeTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .addInterceptor(CloudConfigInterceptor())
                .build()
        }
    }

}
