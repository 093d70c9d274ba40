/*
 * Keeps one NTP packet as a 48-byte buffer: setters write fields into it and getters read 64-bit
 * timestamps from it in big-endian order.
 */
package com.oplus.nearx.track.internal.common.ntp

import java.net.DatagramPacket

/**
 * An NTP packet of 48 bytes (RFC 5905 layout), read and written in place.
 */
class NtpMessageImpl : NtpMessage {
    private val buf = ByteArray(48)
    private var packet: DatagramPacket? = null

    override fun getPacket(): DatagramPacket {
        // Wraps the buffer itself, so a packet received into it fills buf and the getters then
        // read the answer.
        return packet ?: DatagramPacket(buf, buf.size).also { packet = it }
    }

    override fun getOriginateTime(): TimeStamp = TimeStamp(readLong(24))

    override fun setPollInterval(interval: Int) {
        buf[2] = (interval and 0xff).toByte()
    }

    /**
     * Example: version 4 gives (4 shl 3) or 3 = 35.
     */
    override fun setVersion(version: Int) {
        // Leap indicator 0, version, mode 3 (client).
        buf[0] = ((version and 0x7) shl 3 or 0x3).toByte()
    }

    override fun getReceiveTime(): TimeStamp = TimeStamp(readLong(32))

    override fun setTransmitTime(time: TimeStamp) {
        var v = time.ntpValue
        // Writes in big-endian order: the lowest byte goes to index 47 and the highest to index
        // 40.
        for (i in 7 downTo 0) {
            buf[40 + i] = (v and 0xff).toByte()
            v = v ushr 8
        }
    }

    override fun getTransmitTime(): TimeStamp = TimeStamp(readLong(40))

    private fun readLong(index: Int): Long {
        var v = 0L
        for (i in 0 until 8) {
            // Example: bytes 00 … 01 00 read as 256; the mask stops sign extension for bytes above
            // 0x7F.
            v = (v shl 8) or (buf[index + i].toLong() and 0xff)
        }
        return v
    }
}
