/*
 * Routes every SDK log line to one sink, adding the AcSdk. prefix to the tag and turning a null
 * message into the text null. Each call reads the sink once into a local, so a concurrent
 * setLogImpl can't switch sinks midway through a line. i, w and e always write, while d and s are
 * dropped unless switchDebug(true) was called.
 */
package com.platform.usercenter.common.util;

import android.util.Log;

/**
 * Account SDK log. Goes to the host's {@link IAcLogImpl} when one is set, else to logcat.
 * d and s (sensitive) lines are written only in debug mode.
 */
public final class AcLogUtil {
    private static final String PREFIX = "AcSdk.";
    private static volatile boolean debug = false;
    private static volatile IAcLogImpl logImpl;

    private AcLogUtil() {
    }

    public static void switchDebug(boolean isDebug) {
        debug = isDebug;
    }

    /**
     * Passing null sends logging back to logcat.
     */
    public static void setLogImpl(IAcLogImpl impl) {
        logImpl = impl;
    }

    public static void i(String tag, String msg) {
        IAcLogImpl impl = logImpl;
        if (impl != null) {
            impl.i(PREFIX + tag, String.valueOf(msg));
        } else {
            Log.i(PREFIX + tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (!debug) {
            return;
        }
        IAcLogImpl impl = logImpl;
        if (impl != null) {
            impl.d(PREFIX + tag, String.valueOf(msg));
        } else {
            Log.d(PREFIX + tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        IAcLogImpl impl = logImpl;
        if (impl != null) {
            impl.w(PREFIX + tag, String.valueOf(msg));
        } else {
            Log.w(PREFIX + tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        IAcLogImpl impl = logImpl;
        if (impl != null) {
            impl.e(PREFIX + tag, String.valueOf(msg));
        } else {
            Log.e(PREFIX + tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable throwable) {
        // Appends the stack trace to the message and goes through e, so the same sink and prefix
        // apply.
        e(tag, msg + " " + Log.getStackTraceString(throwable));
    }

    /** Sensitive content (tokens, responses): debug mode only. */
    public static void s(String tag, String msg) {
        d(tag, msg);
    }
}
