// The cloud sync SDK's clock (TimeProvider), missing from the first commit: written from its callers.
package com.calvatro;

/**
 * The SDK's clock: wall time in milliseconds, moved to the server's time when the server asks.
 */
public final class TimeProvider {
    private TimeProvider() {
    }

    /**
     * Milliseconds added to the device clock; 0 until replaceTime runs, volatile so every thread
     * reads the latest value.
     */
    private static volatile long offset;

    public static long now() {
        return System.currentTimeMillis() + offset;
    }

    public static long currentTime() {
        return now();
    }

    /** Takes the server's time as now; the given drift (ms) is added on top. */
    public static void replaceTime(long serverTime, int drift) {
        // Example: serverTime 10000, drift 500 and device clock 9000 give offset 1500, so now()
        // returns 10500 then and moves on with the device clock.
        offset = serverTime + drift - System.currentTimeMillis();
    }
}
