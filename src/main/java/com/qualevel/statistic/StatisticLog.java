/*
 * Static wrappers that write debug and error messages under one shared log tag; String.valueOf
 * turns a null message into the text null.
 */
package com.qualevel.statistic;

import android.util.Log;

/**
 * Log of the statistics SDK.
 */
public final class StatisticLog {
    private static final String TAG = "Statistic";

    private StatisticLog() {
    }

    public static void Log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void ERROR(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
