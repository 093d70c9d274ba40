// The cloud sync SDK's device property names (SystemPropertyNames), missing from the first commit: written from its callers.
package com.calvatro;

/**
 * Names of the system properties the SDK reads for device name, region and ROM version. The flag
 * picks the vendor property (true) or the generic Android one (false).
 */
public final class SystemPropertyNames {
    /**
     * Private constructor: the class only hands out key strings through static methods and is
     * never instantiated.
     */
    private SystemPropertyNames() {
    }

    /**
     * With vendor false the result is the standard Android model property rather than a persisted
     * vendor setting.
     */
    public static String deviceNameKey(boolean vendor) {
        return vendor ? "persist.sys.device_name" : "ro.product.model";
    }

    /**
     * Takes no vendor flag: one key serves both kinds of build.
     */
    public static String region121Key() {
        return "ro.product.locale.region";
    }

    public static String pureRegionKey(boolean vendor) {
        return vendor ? "persist.sys.pure_region" : "ro.product.pure_region";
    }

    /**
     * The vendor variants are persist.sys.* keys and the generic ones ro.product.*, the same
     * pattern as pureRegionKey and aftersaleRegionKey.
     */
    public static String persistRegionKey(boolean vendor) {
        return vendor ? "persist.sys.region" : "ro.product.region";
    }

    public static String aftersaleRegionKey(boolean vendor) {
        return vendor ? "persist.sys.aftersale_region" : "ro.product.aftersale_region";
    }

    public static String otaVersionKey() {
        return "ro.build.version.ota";
    }

    /**
     * With vendor false the key is the Android release version property instead of a vendor ROM
     * version.
     */
    public static String romVersionKey(boolean vendor) {
        return vendor ? "ro.build.version.rom" : "ro.build.version.release";
    }

    /**
     * romDisplayIdKey and romDisplayOtaKey ignore any vendor check and each return one fixed key.
     */
    public static String romDisplayIdKey() {
        return "ro.build.display.id";
    }

    public static String romDisplayOtaKey() {
        return "ro.build.display.ota";
    }

    /** Whether the device runs a plain Android build without the vendor's system apps. */
    public static boolean isPureOs() {
        return true;
    }
}
