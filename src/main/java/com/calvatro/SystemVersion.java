/*
 * Returns Build.VERSION.SDK_INT, the running device's API level, for version checks.
 */
package com.calvatro;

import android.os.Build;

/**
 * API level of the device.
 */
public final class SystemVersion {
    private SystemVersion() {
    }

    public static int getLevel() {
        return Build.VERSION.SDK_INT;
    }
}
