package com.oplus.nearx.track.internal.common.ntp

import java.net.DatagramSocket
import java.net.SocketException

abstract class NtpClientBase {
    /**
     * Get open status of the client's socket.
     */
    var isConnected = false
        private set
    protected var socket: DatagramSocket? = null
    private var timeout = 0
    private var socketFactory: DatagramSocketFactory = defaultSocketFactory

    /**
     * Opens the local socket used for NTP requests.
     */
    @Throws(SocketException::class)
    fun connect() {
        socket = socketFactory.createSocket()
        // The timeout is applied only here, so setTimeout must come before connect. A value of 0
        // makes receive block indefinitely.
        socket!!.soTimeout = timeout
        isConnected = true
    }


    /**
     * Can be called when not connected; a later requestTime reconnects.
     */
    fun close() {
        socket?.close()
        socket = null
        isConnected = false
    }

    /**
     * Sets the network operations timeout for this client (in milliseconds).
     *
     * @param timeout Timeout in milliseconds.
     */
    fun setTimeout(timeout: Int) {
        this.timeout = timeout
    }


    companion object {
        /**
         * One stateless factory shared by all clients.
         */
        private val defaultSocketFactory: DatagramSocketFactory = DefaultSocketFactory()
    }
}
