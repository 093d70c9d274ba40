/*
 * Asks the system on every call through ActivityManager.getMyMemoryState and caches nothing. Lower
 * importance values mean more important, so any value at or below IMPORTANCE_FOREGROUND counts as
 * foreground.
 */
package com.calvatro;

import android.app.ActivityManager;

/**
 * Whether this app process is in the foreground (also reached as ForegroundChecker and
 * AppLifecycleMonitor by older callers).
 */
public final class AppForegroundMonitor {
    private static final AppForegroundMonitor INSTANCE = new AppForegroundMonitor();

    public static AppForegroundMonitor getInstance() {
        return INSTANCE;
    }

    public boolean isForeground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
