/*
 * Wraps an IO failure, with an optional cause, together with the last connected IP and the socket
 * and TLS connect times, which are filled in by setters after construction.
 */
package com.heytap.okhttp.extension.util

import java.io.IOException

/**
 * desc: extension [IOException]
 */
internal class ExIOException: IOException {

    private var lastConnectIp: String? = null

    private var connectSocketTime: Long = 0
    private var connectTlsTime: Long = 0

    constructor() : super()
    constructor(cause: Throwable) : super(cause)

    fun setLastConnectIp(lastConnectIp: String?) {
        this.lastConnectIp = lastConnectIp
    }

    /**
     * Both times are set together in one call, so they always come from the same connect attempt.
     */
    fun setConnectTimes(connectSocketTime: Long, connectTlsTime: Long) {
        this.connectSocketTime = connectSocketTime
        this.connectTlsTime = connectTlsTime
    }
}
