/*
 * Sends debug, error, info and warning messages to CloudKitLog, adding a fixed prefix to every tag
 * so that all switch-module entries share one tag namespace.
 */
package com.heytap.cloudkit.libsync.cloudswitch.log;

import com.calvatro.CloudKitLog;

public class CloudSwitchLogger {

    private static final String PRE_TAG = "CloudKitSwitch.";

    /**
     * Private so that the class is used only through its static methods.
     */
    private CloudSwitchLogger() {

    }

    public static void d(String TAG, String msg) {
        CloudKitLog.debug(PRE_TAG + TAG, msg);
    }

    public static void e(String TAG, String msg) {
        CloudKitLog.error(PRE_TAG + TAG, msg);
    }

    public static void i(String TAG, String msg) {
        CloudKitLog.info(PRE_TAG + TAG, msg);
    }

    public static void w(String TAG, String msg) {
        CloudKitLog.warn(PRE_TAG + TAG, msg);
    }

}
