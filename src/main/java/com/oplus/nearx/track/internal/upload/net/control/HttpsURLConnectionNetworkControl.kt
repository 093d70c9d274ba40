/*
 * Sends one TrackRequest through HttpsURLConnection and packs the outcome into an UploadResponse.
 * execute first replaces the default SSL socket factory, then builds the URL through the base
 * class, opens the connection and sets headers and the sign header. For POST it then writes the
 * body, and finally reads the status, headers and body. The connection field is assigned inside
 * execute, so setRequestHeaders works only after that assignment. Any exception on this path
 * becomes a 400 response that carries the exception message.
 */
package com.oplus.nearx.track.internal.upload.net.control

import android.net.SSLSessionCache
import com.oplus.nearx.track.internal.common.content.ContentConfig
import com.oplus.nearx.track.internal.upload.net.SslSocketHelper
import com.oplus.nearx.track.internal.upload.net.model.TrackRequest
import com.oplus.nearx.track.internal.upload.net.model.UploadResponse
import com.oplus.nearx.track.internal.utils.LogHelper
import java.io.DataOutputStream
import java.net.HttpURLConnection
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext

/**
 * @Description 使用HttpsURLConnection上传
 */
class HttpsURLConnectionNetworkControl(appId: Long, trackRequest: TrackRequest) :
    BaseNetworkControl(appId, trackRequest) {

    /**
     * Assigned in execute; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var connection: HttpsURLConnection

    /**
     * Any failure while getting the context or the cache directory yields null, and that null is
     * passed on to SslSocketHelper.socketFactory.
     */
    private fun createSessionCache(): SSLSessionCache? = runCatching {
        SSLSessionCache(ContentConfig.context.getDir("track_sslcache", 0))
    }.getOrNull()

    /**
     * Sets the process-wide default used by every HttpsURLConnection opened later, not only this
     * one. The helper's factory is preferred, and a TLS context with the platform's default
     * managers is the fallback.
     */
    private fun configureSslFactory() {
        val sf = SSLContext.getInstance("TLS").apply {
            init(null, null, null)
        }
        val trustManager = SslSocketHelper.trustManager()
        if (trustManager != null) {
            HttpsURLConnection.setDefaultSSLSocketFactory(
                SslSocketHelper.socketFactory(trustManager, createSessionCache())
                    ?: sf.socketFactory
            )
        } else {
            HttpsURLConnection.setDefaultSSLSocketFactory(sf.socketFactory)
        }
    }

    override fun execute(): UploadResponse {
        return try {
            configureSslFactory()
            val realUrl = buildUrl()
            // The match is case-sensitive: only exactly "POST" enables output and body writing.
            val isPost = trackRequest.method == "POST"
            connection = realUrl.openConnection() as HttpsURLConnection
            connection.requestMethod = trackRequest.method
            if (isPost) {
                connection.doOutput = true
                connection.doInput = true
            }
            setRequestHeaders()
            LogHelper.getLogger().debug(
                "RequestNet_HttpConnection",
                "requestUrl=[$realUrl]"
            )
            // The sign header is added only for a POST with a body, and it must be set before
            // connect() because request properties cannot change once connected.
            if (isPost && trackRequest.body != null) {
                connection.apply {
                    setRequestProperty("sign", trackRequest.sign)
                }
            }
            connection.connect()
            // 设置“输出流”，向服务器端传递data数据
            if (isPost) {
                trackRequest.body?.let {
                    // Closing the DataOutputStream also closes the connection's output stream,
                    // which ends the request body.
                    val dos = DataOutputStream(connection.outputStream)
                    dos.write(it)
                    dos.flush()
                    dos.close()
                }
            }
            // Any status other than 200, including other 2xx codes, is read from errorStream,
            // which may be null; rs?.use then leaves bArr null.
            var rs =
                if (connection.responseCode == HttpURLConnection.HTTP_OK) connection.inputStream else connection.errorStream
            // A read failure or a missing stream gives null, which becomes an empty body below.
            var bArr = runCatching { rs?.use { it.readBytes() } }.getOrNull()
            // HttpURLConnection lists the status line under a null key, so it is dropped here.
            // Multi-valued headers are joined with ", ", so [a, b] becomes "a, b".
            val headers =
                connection.headerFields.filter { it.key != null && !it.value.isNullOrEmpty() }
                    .mapValues {
                        it.value.joinToString()
                    }
            // contentLength is -1 when the server sends no length, and that -1 is passed through
            // unchanged.
            UploadResponse(
                connection.responseCode,
                connection.responseMessage,
                headers,
                bArr ?: ByteArray(0),
                connection.contentLength.toLong(),
                trackRequest.extras
            )
        } catch (e: Exception) {
            // Logs only the base url, not the url with the query appended.
            LogHelper.getLogger().error("TAPHTTP_DEFAULT_NetworkAdapter", "Request error $e, url = ${trackRequest.url}")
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
     * setRequestProperty replaces any earlier value for the same key, so only the last value of a
     * repeated key is kept.
     */
    protected fun setRequestHeaders() {
        trackRequest.header.entries.forEach {
            connection.setRequestProperty(it.key, it.value)
        }
    }

}
