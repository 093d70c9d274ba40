// Stands in for the UI kit's COUILog: logging through android.util.Log.
package com.garberex.appcompat.log;

import android.util.Log;

public final class COUILog {
    public static final boolean LOG_DEBUG = false;

    private COUILog() {}

    public static boolean isLoggable(String tag, int level) { return Log.isLoggable(tag, level); }
    public static void d(String tag, String msg) { Log.d(tag, msg); }
    public static void i(String tag, String msg) { Log.i(tag, msg); }
    public static void w(String tag, String msg) { Log.w(tag, msg); }
    public static void e(String tag, String msg) { Log.e(tag, msg); }
}
