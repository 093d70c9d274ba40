package com.oplus.nearx.track.internal.common.ntp

import java.io.IOException
import java.net.DatagramPacket
import java.net.InetAddress

class NtpClient : NtpClientBase() {
    private var mode = 0x03

    /**
     * Requests the current NTP time, returned as a `NtpTimeInfo`
     * which includes details of the request.
     *
     * @param host address of the time server.
     * @return Time information (see [NtpTimeInfo]).
     * @throws IOException Some I/O error occurred.
     */
    @Throws(IOException::class)
    fun requestTime(host: InetAddress): NtpTimeInfo {
        // 123 is the standard NTP UDP port.
        return requestTime(host, 123)
    }

    /**
     * Sends a time request to the given server and waits for its reply.
     *
     * @param port The port to be queried
     * @param host The address to be queried
     * @return Time information built from the received message
     * @throws IOException
     */
    @Throws(IOException::class)
    fun requestTime(host: InetAddress, port: Int): NtpTimeInfo {
        // Opens lazily; the socket stays open across calls until close().
        if (!isConnected) {
            connect()
        }
        val sequestMessage: NtpMessage = NtpMessageImpl()
        sequestMessage.setPollInterval(3)
        sequestMessage.setVersion(mode)
        val sendPacket = sequestMessage.getPacket()
        sendPacket?.address = host
        sendPacket?.port = port
        val reciveMessage: NtpMessage = NtpMessageImpl()
        val recievePacket = reciveMessage.getPacket()
        // Stamped just before send, so local delay before sending does not skew the server's view
        // of request time.
        sequestMessage.setTransmitTime(TimeStamp.now())
        socket!!.send(sendPacket)
        // Blocks until a reply arrives or soTimeout elapses, which throws SocketTimeoutException,
        // an IOException.
        socket!!.receive(recievePacket)
        // Captured right after receive, so building the result adds no delay to the arrival time.
        val nowTime = System.currentTimeMillis()
        return NtpTimeInfo(reciveMessage, nowTime, false)
    }

}
