/*
 * Keeps two fixed key strings in one place: the system feature DeviceInfo checks for an oversea
 * device, and a region property key.
 */
package com.calvatro;

/**
 * Names of the system feature and property that mark an oversea device.
 */
public final class FeatureKeys {
    private FeatureKeys() {
    }

    public static String featureName() {
        return "com.account.feature.oversea";
    }

    public static String regionPropertyKey() {
        return "persist.sys.oem.region";
    }
}
