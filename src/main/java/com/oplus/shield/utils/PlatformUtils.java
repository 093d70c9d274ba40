/*
 * Each call reads the system property afresh, with no caching, so a change to it shows on the next
 * call. Matching is exact and case-sensitive.
 */
package com.oplus.shield.utils;

/**
 * Which platform package hosts the shield, named by the setting "shield.platform"
 * ("systemcore" or "appplatform"); neither when unset.
 */
public final class PlatformUtils {
    private static final String PLATFORM_SETTING = "shield.platform";

    private PlatformUtils() {
    }

    public static boolean isSystemCorePlatform() {
        return "systemcore".equals(System.getProperty(PLATFORM_SETTING));
    }

    public static boolean isOplusAppPlatform() {
        return "appplatform".equals(System.getProperty(PLATFORM_SETTING));
    }
}
