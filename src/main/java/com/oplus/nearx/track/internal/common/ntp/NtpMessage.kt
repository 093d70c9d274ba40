/*
 * Contract for an NTP message held in a DatagramPacket, with timestamp getters and version, poll
 * and transmit setters.
 */
package com.oplus.nearx.track.internal.common.ntp

import java.net.DatagramPacket

interface NtpMessage {
    fun getPacket(): DatagramPacket

    fun getOriginateTime(): TimeStamp

    fun setPollInterval(interval: Int)

    fun setVersion(version: Int)

    fun getReceiveTime(): TimeStamp

    fun setTransmitTime(time: TimeStamp)

    fun getTransmitTime(): TimeStamp

}
