// Stand-in for the vendor network library's com.oplus.nearx.net.HttpResponse: status, headers and body of one response.
package com.oplus.nearx.net

class HttpResponse(
    private val code: Int,
    private val message: String,
    private val headers: Map<String, String>,
    private val body: ByteArray?
) {
    fun code(): Int = code
    fun message(): String = message
    fun headers(): Map<String, String> = headers
    fun body(): ByteArray? = body
    fun isSuccessful(): Boolean = code in 200..299
}
