// Stand-in for the vendor network library's com.oplus.nearx.net.HttpRequest: a GET request's URL, headers and timeouts.
package com.oplus.nearx.net

class HttpRequest private constructor(
    val url: String,
    val headers: Map<String, String>,
    val connectTimeout: Int,
    val readTimeout: Int,
    val writeTimeout: Int
) {
    /** Query parameters and body: the GET requests this builder makes carry none. */
    val params: Map<String, String> get() = emptyMap()
    val body: ByteArray? get() = null

    class HttpRequestBuilder {
        private var url = ""
        private val headers = LinkedHashMap<String, String>()
        private var connectTimeout = 10_000
        private var readTimeout = 10_000
        private var writeTimeout = -1

        fun url(url: String): HttpRequestBuilder = apply { this.url = url }

        fun addHeader(name: String, value: String): HttpRequestBuilder = apply { headers[name] = value }

        /** -1 leaves a timeout at its default. */
        fun timeout(connect: Int, read: Int, write: Int): HttpRequestBuilder = apply {
            if (connect >= 0) connectTimeout = connect
            if (read >= 0) readTimeout = read
            if (write >= 0) writeTimeout = write
        }

        fun build(): HttpRequest = HttpRequest(url, headers.toMap(), connectTimeout, readTimeout, writeTimeout)
    }
}
