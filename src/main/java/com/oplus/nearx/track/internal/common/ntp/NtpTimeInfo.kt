/*
 * Works out the local clock's offset from one NTP exchange the first time it is read, and uses it
 * to estimate the server's current time.
 */
package com.oplus.nearx.track.internal.common.ntp

/**
 * A server's answer and when it came back; offset is how far the local clock is behind the server's.
 */
class NtpTimeInfo(val message: NtpMessage, val returnTime: Long, private var detailsComputed: Boolean) {
    var offset: Long = 0
        get() {
            computeDetails()
            return field
        }
        private set

    fun computeDetails() {
        // A constructor argument of true skips the calculation and leaves the offset at 0.
        if (detailsComputed) return
        detailsComputed = true
        val origTime = message.getOriginateTime().getTime()
        val rcvTime = message.getReceiveTime().getTime()
        val xmitTime = message.getTransmitTime().getTime()
        // Averages the two one-way differences: sent at 1000, received at 1600, replied at 1610,
        // back at 1020 gives (600 + 590) / 2 = 595.
        offset = ((rcvTime - origTime) + (xmitTime - returnTime)) / 2
    }

    /**
     * The server's time now, by the local clock and the offset.
     */
    fun getServerTime(): Long = System.currentTimeMillis() + offset
}
