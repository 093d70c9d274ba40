/*
 * Passes error and info messages to a Logger installed through setLogger. Until one is set, or
 * after null is set, messages are dropped.
 */
package com.oplus.account.netrequest.utils;

import com.oplus.account.netrequest.mgr.Logger;

public class LogUtils {
    private static Logger logger;

    public static void error(String tag, String msg) {
        // The static field is read once into a local. A setLogger(null) between the null check and
        // the call therefore cannot cause a NullPointerException.
        Logger current = logger;
        if (current != null) {
            current.e(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        Logger current = logger;
        if (current != null) {
            current.i(tag, msg);
        }
    }

    public static void setLogger(Logger l) {
        logger = l;
    }
}
