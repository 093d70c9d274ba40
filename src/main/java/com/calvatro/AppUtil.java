/*
 * Caches application and device facts in static fields: version code and name from the package
 * manager, the current process name from the running-process list, and a system region read
 * through reflection on system properties. init stores the application context, which some region
 * paths dereference, so it must run before isRegionUnknown or hasRegion. The version and
 * process-name getters compute on first use, keep the result, and try again while their field
 * still holds its unset marker.
 */
package com.calvatro;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.oplus.log.ISimpleLog;
import com.oplus.log.Logger;
import com.oplus.log.log.AndroidLog;

import java.util.Iterator;
import java.util.List;

public final class AppUtil {


    /**
     * -1 marks the code as not yet read.
     */
    private static int appVersionCode = -1;
    private static String appVersionName = "";
    /**
     * Volatile so a name stored by one thread is visible to others; null means not found yet.
     */
    public volatile static String processName = null;
    /**
     * 系统默认地区，只取一次
     */
    private static String region = null;
    private static String TAG = "AppUtil";
    private static final Object lock = new Object();

    private static ISimpleLog logger = new AndroidLog();

    /**
     * 使用Double类型
     */
    private static double parseOsVersion(String deviceVersion) {

        // Keeps the text up to the first dot plus one character and parses it: "11.3.1" has its
        // dot at 2, substring(0, 4) gives 11.3, and a dotless "12" gives 12.0. A dot must be
        // followed by a character and the prefix must be numeric, or substring or parseDouble
        // throws.
        if (!deviceVersion.isEmpty()) {
            // 定位小数点的位置
            int firstDigitIndex = deviceVersion.replace("", "").indexOf(".");
            double deviceOSVersion;
            // 如果没有小数点
            if (firstDigitIndex == -1) {
                deviceOSVersion = Double.parseDouble(deviceVersion.replace("", ""));
            } else {
                // 保留到第一个数字加一小数点加一位的位置
                String deviceVersionSub = deviceVersion.replace("", "").substring(0, firstDigitIndex + 2);
                deviceOSVersion = Double.parseDouble(deviceVersionSub);
            }
            logger.d(TAG, "deviceVersion为：" + deviceOSVersion);
            return deviceOSVersion;
        } else {
            logger.e(TAG, "getDeviceOsVersion error.");
            return 0.0;
        }
    }

    /**
     * A null context or a failing package lookup returns -1 and leaves the field at -1, so the
     * next call queries again.
     */
    public static int getVersionCode(final Context mContext) {
        if (-1 == appVersionCode && null != mContext) {
            PackageManager pm = mContext.getPackageManager();
            try {
                PackageInfo pkgInfo = pm.getPackageInfo(mContext.getPackageName(), 0);
                appVersionCode = pkgInfo.versionCode;
            } catch (Exception ex) {
                if (Logger.isDebug()) {
                    ex.printStackTrace();
                }
            }
        }

        return appVersionCode;
    }

    /**
     * Asks ReflectUtil to invoke the static get(String, String) of android.os.SystemProperties
     * with the name and default, and casts the result to String.
     */
    private static String getSystemProperty(final String propName, final String defValue) {
        Object result = ReflectUtil.invokeStaticMethod(ReflectUtil.findClass("android.os.SystemProperties"), "get", new Class<?>[]{String.class, String.class}, new Object[]{propName, defValue});
        return (String) result;

    }

    private static Context appContext; // use application context

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Same lazy pattern as getVersionCode, with an empty or null name as the unset marker.
     */
    public static String getVersionName(final Context mContext) {

        if (TextUtils.isEmpty(appVersionName) && null != mContext) {
            PackageManager pm = mContext.getPackageManager();
            try {
                PackageInfo pkgInfo = pm.getPackageInfo(mContext.getPackageName(), 0);
                appVersionName = pkgInfo.versionName;
            } catch (Exception ex) {
                if (Logger.isDebug()) {
                    ex.printStackTrace();
                }
            }
        }
        return appVersionName;
    }

    /**
     * 获取系统区域
     * 只在首次调用时取值
     *
     * @return region
     */
    private static String getRegion() {
        // Loads on each call while region is null and never once it holds a value.
        if (region == null) {
            // 首次取值
            reloadRegionValue();
        }

        return region;
    }

    public static String getPackageName(Context context) {
        if (null != context) {
            return context.getPackageName();
        }

        return "";
    }

    /**
     * A null scan result leaves processName null, so the next call scans again.
     */
    public static String getProcessName(Context context) {
        if (null != processName) {
            return processName;
        }
        synchronized (lock) {
            if (null != processName) {
                return processName;
            }
        }
        String name = processName = getCurrentProcessName(context);
        return name;
    }

    /**
     * 系统默认地区是否未知
     *
     * @return true:系统默认地区未知
     */
    public static boolean isRegionUnknown() {
        return "".equalsIgnoreCase(getRegion());
    }

    /**
     * 获取当前进程名，找不到时返回null
     */
    private static String getCurrentProcessName(Context context) {
        // Needs a non-null context; returns null when the process list is empty or unavailable, or
        // when no entry has this process's pid.
        String processName = null;
        ActivityManager activityManager = (ActivityManager)
                (context.getSystemService(Context.ACTIVITY_SERVICE));
        List l = activityManager.getRunningAppProcesses();
        if (l == null || l.isEmpty()) {
            return null;
        }
        Iterator i = l.iterator();

        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info =
                    ((ActivityManager.RunningAppProcessInfo) (i.next()));
            if (info != null && info.pid == android.os.Process.myPid()) {
                processName = info.processName;
                break;
            }

        }
        return processName;
    }

    /**
     * 是否有区域
     *
     * @return true:有区域，否则无区域信息
     */
    public static boolean hasRegion() {
        return !"".equalsIgnoreCase(getRegion());
    }

    private static void reloadRegionValue() {

        // A ROM name that is empty or differs from RomConstants.ROM_NAME picks a property by OS
        // version; a matching name reads a fixed property with a fallback.
        String romName = RomInfo.getRomName();
        if (TextUtils.isEmpty(romName) || !romName.trim().equalsIgnoreCase(RomConstants.ROM_NAME)) {
            double v = parseOsVersion(RomInfo.getOsVersion());
            // At 11.3 and above one property is read; below it, e.g. a parsed 11.2, the property
            // name is built from RomConstants.BRAND.
            if (v >= 11.3) {
                region = AppUtil.getSystemProperty("persist.sys.oplus.region", "");
                if (!region.isEmpty()) {
                    logger.e(TAG, "====reloadRegionValue 【"+region+"】 is form persist.sys.oplus.region");
                }

            } else {
                region = AppUtil.getSystemProperty("persist.sys."+ RomConstants.BRAND +".region", "");
                logger.e(TAG, "====reloadRegionValue 【"+region+"】 is form persist.sys.oppo.region");
            }

            if ("".equalsIgnoreCase(region)) {
                PackageManager pm = getAppContext().getPackageManager();
                boolean exp = pm.hasSystemFeature(RomConstants.BRAND+".version.exp");
                if (!exp) {
                    region = "";
                }
            }

        } else {
            region = AppUtil.getSystemProperty("persist.sys.oplus.region", "");
            // The assignment inside the condition leaves region holding the second property's
            // value whenever the first is empty; only an "OverSeas" value, in any case, is then
            // replaced by the locale's country code.
            if (region.isEmpty() && "OverSeas".equalsIgnoreCase(region = AppUtil.getSystemProperty("persist.sys.oem.region", ""))) {
                region = getAppContext().getResources().getConfiguration().locale.getCountry();
                if ("".equalsIgnoreCase(region)) {
                    region = "";
                }
            }
        }
    }

    /**
     * Keeps the application context, not the one passed, and ignores null so an earlier value
     * stays.
     */
    public static void init(Context context) {
        if (null != context) {
            appContext = context.getApplicationContext();
        }
    }
}
