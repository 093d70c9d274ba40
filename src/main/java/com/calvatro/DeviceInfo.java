/*
 * Works out the device region, preferring a system property and falling back to RegionUtil, and
 * decides from it, or from a system feature, whether the device counts as oversea.
 */
package com.calvatro;

import android.content.Context;

/**
 * Region facts of the device for the account network library.
 */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static String getRegion() {
        String region = SystemProps.get("persist.sys.locale.region", "");
        // An empty property means unset, so RegionUtil answers instead.
        return region.isEmpty() ? RegionUtil.getRegion() : region;
    }

    public static boolean isOverseasRom() {
        // Any region other than "CN", compared ignoring case, counts as oversea.
        return !"CN".equalsIgnoreCase(getRegion());
    }

    public static boolean isOverseasDevice(Context context) {
        return context.getPackageManager().hasSystemFeature(FeatureKeys.featureName());
    }
}
