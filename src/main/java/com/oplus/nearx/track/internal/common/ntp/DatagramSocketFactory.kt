package com.oplus.nearx.track.internal.common.ntp

import java.net.DatagramSocket
import java.net.SocketException

/**
 * Interface used by [NtpClientBase] to construct `DatagramSocket` instances.
 */
interface DatagramSocketFactory {
    /**
     * Creates a new `DatagramSocket`.
     * @return A `DatagramSocket` instance.
     * @throws SocketException if [DatagramSocket] constructor
     * throws SocketException
     */
    @Throws(SocketException::class)
    fun createSocket(): DatagramSocket?
}
