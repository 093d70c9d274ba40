/*
 * Formats epoch milliseconds as local date and time text with milliseconds for trace output.
 */
package com.calvatro;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Trace time stamps as local date and time with milliseconds.
 */
public final class TimeFormatter {
    private TimeFormatter() {
    }

    public static String format(long timeMillis) {
        // A new SimpleDateFormat on each call, since one instance is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(timeMillis));
    }
}
