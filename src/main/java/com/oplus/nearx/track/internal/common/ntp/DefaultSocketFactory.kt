package com.oplus.nearx.track.internal.common.ntp

import java.net.DatagramSocket
import java.net.SocketException

/**
 * Default implementation uses `DatagramSocket` instances constructed with
 * standard constructor.
 */
class DefaultSocketFactory : DatagramSocketFactory {
    @Throws(SocketException::class)
    override fun createSocket(): DatagramSocket? {
        // Binds to any free local port; throws SocketException if none can be bound.
        return DatagramSocket()
    }
}
