/*
 * Treats the device as oversea whenever RegionUtil's region is anything but exactly "CN", case
 * included.
 */
package com.calvatro;

import android.content.Context;

/**
 * Device facts the account SDK needs.
 */
public final class DeviceInfoUtil {
    private DeviceInfoUtil() {
    }

    public static boolean isOverseaRegion(Context context) {
        return !"CN".equals(RegionUtil.getRegion());
    }
}
