/*
 * Holds a track server's reply; success means exactly status 200.
 */
package com.oplus.nearx.track.internal.upload.net.model

/**
 * A track server's answer to an upload: status, headers, body and the request's extras.
 */
class UploadResponse(
    val code: Int,
    val message: String,
    val headers: Map<String, String>,
    private val body: ByteArray,
    private val contentLength: Long,
    val extras: Map<String, String>?
) {
    /**
     * Returns the stored array itself, not a copy.
     */
    fun body(): ByteArray = body

    /**
     * The length the server announced, -1 when it sent none.
     */
    fun contentLength(): Long = contentLength

    /**
     * Any other code, 204 included, counts as failure.
     */
    fun isSuccess(): Boolean = code == 200
}
