/*
 * Decides once whether the device counts as overseas and keeps the results in public static fields
 * that getPlatformName reads later. initialize fills in the SDK level, ROM and device flags and
 * region. It then derives restricted from the OEM region property plus one test chosen by SDK
 * level.
 */
package com.calvatro;

import android.content.Context;

public class RegionDetector {

    public static int sdkLevel;
    public static boolean overseasRom;
    public static boolean overseasDevice;
    public static boolean restricted;
    public static String region = "CN";

    private static boolean initialized;

    public static void initialize(Context context) {
        // The flag is set before the work, so later calls do nothing, even with a different
        // context.
        if (!initialized) {
            initialized = true;
            boolean overseasByRegion = false;
            boolean overseasByLocale = false;
            sdkLevel = SystemVersion.getLevel();
            overseasRom = DeviceInfo.isOverseasRom();
            overseasDevice = DeviceInfo.isOverseasDevice(context);
            region = DeviceInfo.getRegion();
            boolean overseasOem = isOverseasOem();
            // Above level 18, any region other than CN counts. Levels 10 to 18 test a system
            // feature, and lower levels test for a property equal to US. The OEM flag counts in
            // every branch.
            if (sdkLevel > 18) {
                overseasByRegion = !"CN".equalsIgnoreCase(region);
            } else if (sdkLevel > 9) {
                overseasByLocale = context.getPackageManager().hasSystemFeature(FeatureKeys.featureName()) || overseasOem;
            } else {
                overseasByLocale = "US".equalsIgnoreCase(SystemProps.get(FeatureKeys.regionPropertyKey(), "")) || overseasOem;
            }
            restricted = overseasOem || overseasByLocale || overseasByRegion;
        }
    }

    private static boolean isOverseasOem() {
        return "OverSeas".equalsIgnoreCase(SystemProps.get("persist.sys.oem.region",""));
    }

    public static String getPlatformName() {
        // Before initialize runs, both flags are false, so the default name is returned.
        if (overseasRom) {
            return PlatformStrings.forOverseasRom();
        } else if (overseasDevice) {
            return PlatformStrings.forOverseasDevice();
        } else {
            return PlatformStrings.forDefault();
        }
    }
}
