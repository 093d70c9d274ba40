/*
 * Captures the default time zone's offset from UTC at a given instant, in minutes, as an immutable
 * value.
 */
package com.calvatro;

import java.util.TimeZone;

/**
 * Offset of the device's time zone from UTC at a moment, in minutes.
 */
public final class TimeZoneHelper {
    private final int offset;

    private TimeZoneHelper(int offset) {
        this.offset = offset;
    }

    public static TimeZoneHelper of(long timeMillis) {
        // The offset includes daylight saving at that instant; e.g. 19800000 ms divides to 330
        // minutes.
        return new TimeZoneHelper(TimeZone.getDefault().getOffset(timeMillis) / 60_000);
    }

    public int getOffset() {
        return offset;
    }
}
