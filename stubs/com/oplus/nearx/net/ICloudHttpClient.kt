// Stand-in for the vendor network library's com.oplus.nearx.net.ICloudHttpClient: executes requests with HttpURLConnection.
package com.oplus.nearx.net

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Both companion accessors return one lazily made client; it applies connect and read timeouts,
 * ignores writeTimeout, and reads errorStream for codes 400 and up.
 */
interface ICloudHttpClient {
    @Throws(IOException::class)
    fun execute(request: HttpRequest): HttpResponse

    companion object {
        private val client: ICloudHttpClient by lazy { UrlConnectionClient() }

        fun defaultClient(): ICloudHttpClient = client

        fun get(): ICloudHttpClient = client
    }

    private class UrlConnectionClient : ICloudHttpClient {
        override fun execute(request: HttpRequest): HttpResponse {
            val connection = URL(request.url).openConnection() as HttpURLConnection
            try {
                connection.connectTimeout = request.connectTimeout
                connection.readTimeout = request.readTimeout
                request.headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
                val code = connection.responseCode
                val stream = if (code >= 400) connection.errorStream else connection.inputStream
                val body = stream?.use { it.readBytes() }
                val headers = connection.headerFields
                    .filterKeys { it != null }
                    .mapValues { it.value.joinToString(",") }
                return HttpResponse(code, connection.responseMessage ?: "", headers, body)
            } finally {
                connection.disconnect()
            }
        }
    }
}
