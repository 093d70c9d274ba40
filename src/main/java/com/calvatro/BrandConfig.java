/*
 * Returns whatever AcConstants gives, on each call; no value is cached or chosen here.
 */
package com.calvatro;

import com.platform.usercenter.common.constants.AcConstants;

/**
 * Account app package of this device's brand.
 */
public final class BrandConfig {
    private BrandConfig() {
    }

    public static String getAccountPackageName() {
        return AcConstants.getPackageNameNewUserCenterXor8();
    }
}
