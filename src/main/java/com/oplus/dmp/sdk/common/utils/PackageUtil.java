/*
 * Reads this app's version code and version name from PackageManager and keeps each in a static
 * field, so later calls skip the lookup. The fields are not locked; concurrent first calls may
 * each query and store the same value.
 */
package com.oplus.dmp.sdk.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.oplus.dmp.sdk.common.log.Logger;

/**
 * 应用信息工具
 */
public class PackageUtil {
    /**
     * 日志tag
     */
    public static final String TAG = PackageUtil.class.getSimpleName();

    private static long sVersionCode;
    private static String sVersionName;

    /**
     * 获取当前应用的versionCode
     *
     * @param context 上下文
     * @return versionCode
     */
    public static long getVersionCode(Context context) {
        // Zero means not yet loaded, so a failed lookup leaves 0 and the next call queries again.
        if (sVersionCode != 0L) {
            return sVersionCode;
        }

        PackageManager pm = context.getPackageManager();
        try {
            sVersionCode = pm.getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException exception) {
            // On NameNotFoundException the error and stack are logged and the method returns the
            // unchanged cached value.
            Logger.e(TAG, "getVersionCode catch exception", exception);
        }

        return sVersionCode;
    }

    /**
     * 获取当前应用的versionName
     *
     * @param context 上下文
     * @return versionName
     */
    public static String getVersionName(Context context) {
        // A name StringUtils.isEmpty rejects counts as not cached, so a failed or empty lookup is
        // retried on each call.
        if (!StringUtils.isEmpty(sVersionName)) {
            return sVersionName;
        }

        PackageManager pm = context.getPackageManager();
        try {
            sVersionName = pm.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException exception) {
            Logger.e(TAG, "getVersionName catch exception", exception);
        }

        return sVersionName;
    }

    private PackageUtil() {}
}
