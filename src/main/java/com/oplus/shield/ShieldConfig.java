/*
 * Picks the platform package name and holds shared limits: the oplus package when PlatformUtils
 * reports that platform, otherwise AppPlatformPackage's name.
 */
package com.oplus.shield;

import com.oplus.shield.utils.PlatformUtils;

public class ShieldConfig {
    /**
     * Used by AuthCodeCache as its LruCache capacity.
     */
    public static int maxCacheEntries = 40;
    /**
     * Two hours, that is 7,200,000 milliseconds.
     */
    public static long sessionTimeoutMillis =2 * 60 * 60 * 1000L;


    public static String getPlatformPackage() {
        if(PlatformUtils.isOplusAppPlatform()){
            return "com.oplus.appplatform";
        }

       // The cast holds because AppPlatformPackage returns a String literal.
       return (String)getHeytapPackage();
    }

    private static Object getHeytapPackage() {
        return AppPlatformPackage.getPackageName();
    }

}
