/*
 * Converts between NTP time stamps and Java milliseconds; fromJavaTime followed by getTime gives
 * back the same millisecond.
 */
package com.oplus.nearx.track.internal.common.ntp

/**
 * An NTP time stamp: seconds since 1900 in the high 32 bits, the fraction of a second in the low 32.
 */
class TimeStamp(val ntpValue: Long) {

    /**
     * Java time in milliseconds.
     */
    fun getTime(): Long {
        val seconds = (ntpValue ushr 32) and 0xffffffffL
        val fraction = ntpValue and 0xffffffffL
        // The fraction is rounded to whole milliseconds: a fraction of 0x80000000 out of 2^32
        // gives 500.
        val millis = Math.round(1000.0 * fraction / 0x100000000L)
        return (seconds - OFFSET_1900_TO_1970) * 1000 + millis
    }

    companion object {
        private const val OFFSET_1900_TO_1970 = 2208988800L

        fun now(): TimeStamp = fromJavaTime(System.currentTimeMillis())

        fun fromJavaTime(millis: Long): TimeStamp {
            val seconds = millis / 1000 + OFFSET_1900_TO_1970
            val fraction = (millis % 1000) * 0x100000000L / 1000
            // Present-day seconds counted from 1900 exceed 2^31, so this shift sets the sign bit
            // and ntpValue is negative; getTime reads it back unsigned with ushr and the mask.
            return TimeStamp((seconds shl 32) or fraction)
        }
    }
}
