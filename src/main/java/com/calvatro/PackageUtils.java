/*
 * Asks PackageManager for a package's info and reads its versionCode. A null context, a null or
 * empty name, a missing package or any other exception all give -1. So isInstalled is true exactly
 * when a version code of zero or more came back.
 */
package com.calvatro;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Installed-package checks.
 */
public final class PackageUtils {
    private PackageUtils() {
    }

    public static boolean isInstalled(Context context, String packageName) {
        return getVersionCode(context, packageName) >= 0;
    }

    /** The package's version code, or -1 when it is not installed. */
    public static int getVersionCode(Context context, String packageName) {
        if (context == null || packageName == null || packageName.isEmpty()) {
            return -1;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionCode;
        } catch (Exception e) {
            return -1;
        }
    }
}
