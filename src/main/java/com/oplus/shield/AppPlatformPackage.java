/*
 * Supplies the fallback platform package name that ShieldConfig uses.
 */
package com.oplus.shield;

public class AppPlatformPackage {

    public static Object getPackageName() {
        return "com.heytap.appplatform";
    }
}
