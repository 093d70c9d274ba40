/*
 * An immutable request value made through its Builder, which takes settings in any order and fixes
 * the URL only at build.
 */
package com.oplus.nearx.track.internal.upload.net.model

/**
 * One request to a track or config server: method, URL, query parameters, headers, body and its
 * signature, and extras handed back with the response.
 */
class TrackRequest private constructor(
    val url: String,
    val method: String,
    val query: Map<String, String>,
    val header: Map<String, String>,
    val body: ByteArray?,
    val sign: String?,
    val extras: Map<String, String>?
) {
    class Builder {
        /**
         * The method is GET when method() is never called.
         */
        private var method = "GET"
        /**
         * Insertion-ordered; adding the same key twice keeps only the last value, for both query
         * and header.
         */
        private val query = LinkedHashMap<String, String>()
        private val header = LinkedHashMap<String, String>()
        private var body: ByteArray? = null
        private var sign: String? = null
        private var extras: Map<String, String>? = null

        fun method(method: String): Builder = apply { this.method = method }

        fun addHeader(key: String, value: String): Builder = apply { header[key] = value }

        fun addParam(key: String, value: String): Builder = apply { query[key] = value }

        fun body(body: ByteArray?): Builder = apply { this.body = body }

        fun sign(sign: String?): Builder = apply { this.sign = sign }

        fun extras(extras: Map<String, String>?): Builder = apply { this.extras = extras }

        /**
         * The maps are copied, so later builder calls do not change a built request; the body
         * array and extras map are passed by reference.
         */
        fun build(url: String): TrackRequest =
            TrackRequest(url, method, query.toMap(), header.toMap(), body, sign, extras)
    }
}
