/*
 * Gathers device, OS and host-app identity values, mostly by calling
 * android.os.SystemProperties.get through ReflectUtil with keys supplied by SystemPropertyNames,
 * and keeps each value in a static field so later calls skip the lookup. A cache counts as filled
 * only once it holds a non-empty string, so a lookup that yields nothing is repeated on the next
 * call. The device id is created lazily, persisted through LocalPrefs and shared through a
 * volatile field. The region mark is resolved through a chain of property keys and then the
 * configured locale, and is lowercased. isRegionSupport compares that mark with the CloudConfig
 * region list, or, for two marks, checks whether the cloud package is installed.
 */
package com.heytap.cloudkit.libcommon.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import com.heytap.cloudkit.libcommon.config.CloudConfig;
import com.calvatro.AppContextHolder;
import com.calvatro.CloudKitLog;
import com.calvatro.LocalPrefs;
import com.calvatro.ReflectUtil;
import com.calvatro.SystemPropertyNames;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class CloudDeviceInfoUtil {
    /**
     * Package probed by isCloudAppInstall and isCloudAppDisEnable; isRegionSupport relies on the
     * install check for the "kh" and "apc" regions.
     */
    public static final String CLOUD_PACKAGE_NAME = "com.heytap.cloud";
    public static final String CONTRY_CODE_CN = "cn";
    private static final String CONTRY_CODE_OC = "OC";
    public static final String PHONE_SYSTEM_PROPERTIES = "android.os.SystemProperties";
    /**
     * Preference key under which getDeviceId stores its generated id. Renaming it makes every
     * existing install miss its stored id and generate a new one on the next first call.
     */
    public static final String KEY_CK_HEADER_DEVICE_ID = "key_server_request_header_device_id";
    private static final String TAG = "CloudDeviceInfoUtil";
    /**
     * Lazily filled caches with no locking. Each getter treats null or "" as not yet loaded and
     * reloads on every call until it gets a non-empty value.
     */
    private static String APP_NAME;
    private static String APP_PACKAGE_NAME;
    private static String OS_ROM_VERSION;
    private static String OS_OTA_VERSION;
    private static String DEVICE_NAME;
    private static String ROM_DISPLAY_ID;
    private static String ROM_DISPLAY_OTA;
    private static String APP_VERSION_CODE;
    private static String APP_VERSION_NAME;
    /**
     * volatile so that the double-checked locking in getDeviceId publishes the id to other threads
     * without each read taking the class lock.
     */
    private static volatile String deviceIdRecord = null;
    /**
     * Starts empty so the first getDeviceRegionMark call runs the full lookup chain. Afterwards it
     * always holds a non-empty lowercase mark.
     */
    private static String REGION = "";

    /**
     * Random, not derived from hardware: the prefix plus the 32 hex digits of a UUID with its four
     * hyphens removed gives a 38-character id. It stays stable only as long as the stored
     * preference survives.
     */
    private static String createDeviceId() {
        return "Ocloud" + UUID.randomUUID().toString().replace("-", "");
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getCloudKitVersionName() {
        return "2.6.0";
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * Double-checked locking: the unlocked null test makes later calls cheap, and the second test
     * inside the lock stops two first callers from both creating ids. Only the first successful
     * call reads preferences, and the context is unused after that.
     */
    public static String getDeviceId(Context appContext) {
        if (deviceIdRecord == null) {
            synchronized (CloudDeviceInfoUtil.class) {
                if (deviceIdRecord == null) {
                    String deviceId = getDeviceIdFromLocal(appContext);
                    // A missing or empty stored value is treated the same way, so a blank entry in
                    // preferences is replaced with a fresh id rather than returned.
                    if (deviceId == null || deviceId.isEmpty()) {
                        deviceId = createDeviceId();
                        deviceIdRecord = deviceId;
                        // Persisting the id lets the next process start read the same id back from
                        // preferences instead of minting another.
                        setDeviceIdToLocal(appContext, deviceId);
                        CloudKitLog.warn(TAG, "set deviceId success, deviceId: " + deviceId);
                    }
                    deviceIdRecord = deviceId;
                }
            }
        }
        // Logs on every call, including the cached path, and includes the full id.
        CloudKitLog.info(TAG, "deviceId: " + deviceIdRecord);
        return deviceIdRecord;
    }

    private static String getDeviceIdFromLocal(Context appContext) {
        return LocalPrefs.getString(appContext, KEY_CK_HEADER_DEVICE_ID);
    }

    public static String getDeviceLanguageTag() {
        Locale locale = Locale.getDefault();
        String languageTag = locale.toLanguageTag();
        return languageTag;
    }

    public static String getDeviceLocaleLanguage() {
        return Locale.getDefault().getLanguage() + '_' + Locale.getDefault().getCountry();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Tries two key variants in order and keeps the first non-empty answer. If both come back
     * empty or null, nothing sticks, and the next call repeats both reflective lookups.
     */
    public static String getDeviceName() {
        Object property;
        Object property2;
        if (!TextUtils.isEmpty(DEVICE_NAME)) {
            return DEVICE_NAME;
        }
        // Always true at this point because of the early return above. The first variant is passed
        // true, and get is called with a single String argument, so no default value is supplied.
        if (TextUtils.isEmpty(DEVICE_NAME)) {
            String PL = "android.os.SystemProperties";
            String GET_FUNC = "get";
            String KEY_DISPLAY_NAME = SystemPropertyNames.deviceNameKey(true);
            int size = 1;
            Class[] stringArray = new Class[size];
            stringArray[0] = String.class;
            Object[] params = new Object[size];
            params[0] = KEY_DISPLAY_NAME;
            property = ReflectUtil.invokeStatic(PL, GET_FUNC, stringArray, params);
            DEVICE_NAME = (String) property;
        }
        // Runs only when the first variant gave null or "", which TextUtils.isEmpty treats alike
        // after the cast.
        if (TextUtils.isEmpty(DEVICE_NAME)) {
            String PL2 = "android.os.SystemProperties";
            String GET_FUNC2 = "get";
            String KEY_DISPLAY_NAME2 = SystemPropertyNames.deviceNameKey(false);
            int size2 = 1;
            Class[] stringArray2 = new Class[size2];
            stringArray2[0] = String.class;
            Object[] params2 = new Object[size2];
            params2[0] = KEY_DISPLAY_NAME2;
            property2 = ReflectUtil.invokeStatic(PL2, GET_FUNC2, stringArray2, params2);
            DEVICE_NAME = (String) property2;
        }
        return DEVICE_NAME;
    }

    // Tries several system property keys in turn, then the configured locale, then falls back to "cn".
    public static String getDeviceRegionMark(Context appContext) {
        Object aftersaleRegion;
        Object aftersaleRegion2;
        Object persistRegion;
        Object persistRegion2;
        Object pureRegion;
        Object pureRegion2;
        String mark;
        Object region3;
        // After the first full run REGION is non-empty, so the mark is resolved once per process,
        // and later changes to the system locale or properties are not seen.
        if (!TextUtils.isEmpty(REGION)) {
            return REGION;
        }
        String deviceRegionMark = "";
        // isEmpty("") is always true, so the first key is always queried. The two-argument get
        // passes "" as the default, so a missing property reads as empty and lets the next step
        // run.
        if (TextUtils.isEmpty("")) {
            String PL = "android.os.SystemProperties";
            String GET_FUNC = "get";
            String regionKey = SystemPropertyNames.region121Key();
            String defaultValue = "";
            int size = 2;
            Class[] stringArray2 = new Class[size];
            stringArray2[0] = String.class;
            stringArray2[1] = String.class;
            Object[] params = new Object[size];
            params[0] = regionKey;
            params[1] = defaultValue;
            region3 = ReflectUtil.invokeStatic(PL, GET_FUNC, stringArray2, params);
            deviceRegionMark = (String) region3;
            CloudKitLog.info(TAG, "getDeviceRegionMark in 12.1:" + deviceRegionMark);
        }
        // Each later step runs only while the mark is still empty. The order is: pure variants
        // true then false, then persist true/false, then aftersale true/false. The first non-empty
        // answer wins.
        if (TextUtils.isEmpty(deviceRegionMark)) {
            String PL2 = "android.os.SystemProperties";
            String GET_FUNC2 = "get";
            String regionKey2 = SystemPropertyNames.pureRegionKey(true);
            String defaultValue2 = "";
            int size2 = 2;
            Class[] stringArray222 = new Class[size2];
            stringArray222[0] = String.class;
            stringArray222[1] = String.class;
            Object[] params2 = new Object[size2];
            params2[0] = regionKey2;
            params2[1] = defaultValue2;
            pureRegion2 = ReflectUtil.invokeStatic(PL2, GET_FUNC2, stringArray222, params2);
            deviceRegionMark = (String) pureRegion2;
            CloudKitLog.info(TAG, "getDeviceRegionMark in pure:" + deviceRegionMark);
        }
        if (TextUtils.isEmpty(deviceRegionMark)) {
            String PL3 = "android.os.SystemProperties";
            String GET_FUNC3 = "get";
            String regionKey3 = SystemPropertyNames.pureRegionKey(false);
            String defaultValue3 = "";
            int size3 = 2;
            Class[] stringArray223 = new Class[size3];
            stringArray223[0] = String.class;
            stringArray223[1] = String.class;
            Object[] params3 = new Object[size3];
            params3[0] = regionKey3;
            params3[1] = defaultValue3;
            pureRegion = ReflectUtil.invokeStatic(PL3, GET_FUNC3, stringArray223, params3);
            deviceRegionMark = (String) pureRegion;
            CloudKitLog.info(TAG, "getDeviceRegionMark in notpure:" + deviceRegionMark);
        }
        if (TextUtils.isEmpty(deviceRegionMark)) {
            String PL4 = "android.os.SystemProperties";
            String GET_FUNC4 = "get";
            String regionKey4 = SystemPropertyNames.persistRegionKey(true);
            String defaultValue4 = "";
            int size4 = 2;
            Class[] stringArray224 = new Class[size4];
            stringArray224[0] = String.class;
            stringArray224[1] = String.class;
            Object[] params4 = new Object[size4];
            params4[0] = regionKey4;
            params4[1] = defaultValue4;
            persistRegion2 = ReflectUtil.invokeStatic(PL4, GET_FUNC4, stringArray224, params4);
            deviceRegionMark = (String) persistRegion2;
            CloudKitLog.info(TAG, "getDeviceRegionMark in from getPersistRegionPure:" + deviceRegionMark);
        }
        if (TextUtils.isEmpty(deviceRegionMark)) {
            String PL5 = "android.os.SystemProperties";
            String GET_FUNC5 = "get";
            String regionKey5 = SystemPropertyNames.persistRegionKey(false);
            String defaultValue5 = "";
            int size5 = 2;
            Class[] stringArray225 = new Class[size5];
            stringArray225[0] = String.class;
            stringArray225[1] = String.class;
            Object[] params5 = new Object[size5];
            params5[0] = regionKey5;
            params5[1] = defaultValue5;
            persistRegion = ReflectUtil.invokeStatic(PL5, GET_FUNC5, stringArray225, params5);
            deviceRegionMark = (String) persistRegion;
            CloudKitLog.info(TAG, "getDeviceRegionMark in getPersistRegionNotPure:" + deviceRegionMark);
        }
        if (TextUtils.isEmpty(deviceRegionMark)) {
            String PL6 = "android.os.SystemProperties";
            String GET_FUNC6 = "get";
            String regionKey6 = SystemPropertyNames.aftersaleRegionKey(true);
            String defaultValue6 = "";
            int size6 = 2;
            Class[] stringArray226 = new Class[size6];
            stringArray226[0] = String.class;
            stringArray226[1] = String.class;
            Object[] params6 = new Object[size6];
            params6[0] = regionKey6;
            params6[1] = defaultValue6;
            aftersaleRegion2 = ReflectUtil.invokeStatic(PL6, GET_FUNC6, stringArray226, params6);
            deviceRegionMark = (String) aftersaleRegion2;
            CloudKitLog.info(TAG, "getDeviceRegionMark in aftersalePure:" + deviceRegionMark);
        }
        if (TextUtils.isEmpty(deviceRegionMark)) {
            String PL7 = "android.os.SystemProperties";
            String GET_FUNC7 = "get";
            String regionKey7 = SystemPropertyNames.aftersaleRegionKey(false);
            String defaultValue7 = "";
            int size7 = 2;
            Class[] stringArray227 = new Class[size7];
            stringArray227[0] = String.class;
            stringArray227[1] = String.class;
            Object[] params7 = new Object[size7];
            params7[0] = regionKey7;
            params7[1] = defaultValue7;
            aftersaleRegion = ReflectUtil.invokeStatic(PL7, GET_FUNC7, stringArray227, params7);
            deviceRegionMark = (String) aftersaleRegion;
            CloudKitLog.info(TAG, "getDeviceRegionMark in aftersaleNotPure:" + deviceRegionMark);
        }
        // Locale fallback, skipped when the context is null. It uses the first locale in the
        // configuration, and a locale without a country yields "", which falls through to the
        // default below.
        if (appContext != null && TextUtils.isEmpty(deviceRegionMark)) {
            Configuration configuration = appContext.getResources().getConfiguration();
            Locale settingsLocale = configuration.getLocales().get(0);
            String country = settingsLocale.getCountry();
            deviceRegionMark = country;
            CloudKitLog.info(TAG, "getDeviceRegionMark in settingsLocale.getCountry():" + deviceRegionMark);
        }
        // The comparison ignores case and runs before the empty check. For example, a property
        // value of "oc" or "OC" becomes "cn" and is cached as "cn".
        if ("OC".equalsIgnoreCase(deviceRegionMark)) {
            deviceRegionMark = "cn";
        }
        // Reached only when every property and the locale gave nothing (or the context was null).
        // The mark then defaults to "cn".
        if (TextUtils.isEmpty(deviceRegionMark)) {
            CloudKitLog.info(TAG, "getDeviceRegionMark in all not get so use build flavor:" + "cn");
            mark = "cn";
        } else {
            mark = deviceRegionMark;
        }
        // Lowercasing makes the cached mark case-normalised. For example, a locale country of "IN"
        // becomes "in", and isRegionSupport matches the region list against this exact lowercase
        // form.
        String lowerCase = mark.toLowerCase();
        REGION = lowerCase;
        CloudKitLog.info(TAG, "getDeviceRegionMark in final rerturn:" + mark);
        return REGION;
    }

    public static String getIntegratedAppName(Context appContext) {
        // The label is read once from the app's labelRes, or its literal label when there is no
        // resource, and cached. Later calls ignore the context passed in.
        if (!TextUtils.isEmpty(APP_NAME)) {
            return APP_NAME;
        }
        // Only the first call with an empty cache touches the context. If the resolved label is
        // empty, the cache stays unfilled and the label is reloaded next time.
        ApplicationInfo appInfo = appContext.getApplicationInfo();
        String name = appInfo.labelRes != 0 ? appContext.getString(appInfo.labelRes)
                : appInfo.loadLabel(appContext.getPackageManager()).toString();
        APP_NAME = name;
        return name;
    }

    public static String getIntegratedAppPackagename(Context appContext) {
        if (!TextUtils.isEmpty(APP_PACKAGE_NAME)) {
            return APP_PACKAGE_NAME;
        }
        // Reads the package name through the application context, so any Context from the app
        // gives the same cached value.
        String packageName = appContext.getApplicationContext().getApplicationInfo().packageName;
        APP_PACKAGE_NAME = packageName;
        return packageName;
    }

    /**
     * getLongVersionCode needs API 28 or newer and returns the combined long code; for example, a
     * versionCode of 205 with no major part becomes "205". If the package lookup fails, "" is
     * returned and nothing is cached, so the lookup is retried later.
     */
    public static String getIntegrationAppVersionCode(Context appContext) {
        if (!TextUtils.isEmpty(APP_VERSION_CODE)) {
            return APP_VERSION_CODE;
        }
        PackageManager packageManager = appContext.getPackageManager();
        try {
            String packageName = appContext.getPackageName();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            APP_VERSION_CODE = String.valueOf(packageInfo.getLongVersionCode());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
        return APP_VERSION_CODE;
    }

    public static String getIntegrationAppVersionName(Context appContext) {
        if (!TextUtils.isEmpty(APP_VERSION_NAME)) {
            return APP_VERSION_NAME;
        }
        PackageManager packageManager = appContext.getPackageManager();
        try {
            String packageName = appContext.getPackageName();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            // String.valueOf on a null versionName yields "null". That string is non-empty, so it
            // is cached and returned from then on.
            APP_VERSION_NAME = String.valueOf(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
        return APP_VERSION_NAME;
    }

    /**
     * Queries a single key with no fallback and no default. A null or empty result leaves the
     * cache unfilled, so the reflective call repeats next time.
     */
    public static String getOsOtaVersion() {
        Object property;
        if (!TextUtils.isEmpty(OS_OTA_VERSION)) {
            return OS_OTA_VERSION;
        }
        String PL = "android.os.SystemProperties";
        String GET_FUNC = "get";
        String KEY_VERSION_OTA_TITLE = SystemPropertyNames.otaVersionKey();
        int size = 1;
        Class[] stringArray2 = new Class[size];
        stringArray2[0] = String.class;
        Object[] params = new Object[size];
        params[0] = KEY_VERSION_OTA_TITLE;
        property = ReflectUtil.invokeStatic(PL, GET_FUNC, stringArray2, params);
        OS_OTA_VERSION = (String) property;
        return OS_OTA_VERSION;
    }

    /**
     * Same two-variant scheme as getDeviceName: the variant passed true is tried first, and the
     * one passed false is used only if the first gave null or empty.
     */
    public static String getOsRomVersion() {
        Object property;
        Object property2;
        if (!TextUtils.isEmpty(OS_ROM_VERSION)) {
            return OS_ROM_VERSION;
        }
        if (TextUtils.isEmpty(OS_ROM_VERSION)) {
            String PL = "android.os.SystemProperties";
            String GET_FUNC = "get";
            String KEY_VERSION_ROM_TITLE = SystemPropertyNames.romVersionKey(true);
            int size = 1;
            Class[] stringArray2 = new Class[size];
            stringArray2[0] = String.class;
            Object[] params = new Object[size];
            params[0] = KEY_VERSION_ROM_TITLE;
            property = ReflectUtil.invokeStatic(PL, GET_FUNC, stringArray2, params);
            OS_ROM_VERSION = (String) property;
        }
        if (TextUtils.isEmpty(OS_ROM_VERSION)) {
            String PL2 = "android.os.SystemProperties";
            String GET_FUNC2 = "get";
            String KEY_VERSION_ROM_TITLE2 = SystemPropertyNames.romVersionKey(false);
            int size2 = 1;
            Class[] stringArray22 = new Class[size2];
            stringArray22[0] = String.class;
            Object[] params2 = new Object[size2];
            params2[0] = KEY_VERSION_ROM_TITLE2;
            property2 = ReflectUtil.invokeStatic(PL2, GET_FUNC2, stringArray22, params2);
            OS_ROM_VERSION = (String) property2;
        }
        return OS_ROM_VERSION;
    }

    /**
     * Single key, cached only when non-empty. The inner isEmpty test always passes after the early
     * return.
     */
    public static String getRomDisplayId() {
        Object property;
        if (!TextUtils.isEmpty(ROM_DISPLAY_ID)) {
            return ROM_DISPLAY_ID;
        }
        if (TextUtils.isEmpty(ROM_DISPLAY_ID)) {
            String PL = "android.os.SystemProperties";
            String GET_FUNC = "get";
            String KEY_ROM_DISPLAY_ID = SystemPropertyNames.romDisplayIdKey();
            int size = 1;
            Class[] stringArray2 = new Class[size];
            stringArray2[0] = String.class;
            Object[] params = new Object[size];
            params[0] = KEY_ROM_DISPLAY_ID;
            property = ReflectUtil.invokeStatic(PL, GET_FUNC, stringArray2, params);
            ROM_DISPLAY_ID = (String) property;
        }
        return ROM_DISPLAY_ID;
    }

    /**
     * Single key, same caching rule as getRomDisplayId.
     */
    public static String getRomDisplayOTA() {
        Object property;
        if (!TextUtils.isEmpty(ROM_DISPLAY_OTA)) {
            return ROM_DISPLAY_OTA;
        }
        if (TextUtils.isEmpty(ROM_DISPLAY_OTA)) {
            String PL = "android.os.SystemProperties";
            String GET_FUNC = "get";
            String KEY_ROM_DISPLAY_OTA = SystemPropertyNames.romDisplayOtaKey();
            int size = 1;
            Class[] stringArray2 = new Class[size];
            stringArray2[0] = String.class;
            Object[] params = new Object[size];
            params[0] = KEY_ROM_DISPLAY_OTA;
            property = ReflectUtil.invokeStatic(PL, GET_FUNC, stringArray2, params);
            ROM_DISPLAY_OTA = (String) property;
        }
        return ROM_DISPLAY_OTA;
    }

    // A package counts as disabled only when it is a system app that is not enabled.
    private static boolean isAppDisEnable(Context context, String packageName) {
        // An empty or null package name short-circuits to false without querying the package
        // manager.
        if (!TextUtils.isEmpty(packageName)) {
            PackageManager packageManager = context.getPackageManager();
            try {
                ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, 512);
                // The flags test checks the system-app bit, so a disabled non-system app still
                // returns false.
                boolean isDisEnabled = !appInfo.enabled && (appInfo.flags & 1) != 0;
                CloudKitLog.info(TAG, "isAppDisEnable packageName = " + packageName + ", isAppDisEnable:" + isDisEnabled);
                return isDisEnabled;
            } catch (PackageManager.NameNotFoundException e) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("isAppDisEnable packageName = ");
                stringBuilder.append(packageName);
                stringBuilder.append(",NameNotFoundException");
                // A package that is not installed is logged and reported as not disabled. Callers
                // need isCloudAppInstall to tell absent from enabled.
                CloudKitLog.error(TAG, stringBuilder.toString());
            }
        }
        return false;
    }

    /**
     * Returns true unconditionally; it does not consult getDeviceRegionMark or any region setting.
     */
    public static boolean isCN() {
        return true;
    }

    public static boolean isCloudAppDisEnable(Context context) {
        String packageName = CLOUD_PACKAGE_NAME;
        return isAppDisEnable(context, packageName);
    }

    /**
     * Any exception from getPackageInfo, not only NameNotFoundException, is logged and mapped to
     * false. getPackageManager is called outside the try, so a null context throws instead.
     */
    public static boolean isCloudAppInstall(Context appContext) {
        PackageManager packageManager = appContext.getPackageManager();
        try {
            String packageName = CLOUD_PACKAGE_NAME;
            int flags = 1;
            packageManager.getPackageInfo(packageName, flags);
            return true;
        } catch (Exception e) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("isCloudAppInstall getPackageInfo exception:");
            stringBuilder.append(e.getMessage());
            CloudKitLog.error(TAG, stringBuilder.toString());
            return false;
        }
    }

    public static boolean isOsPure() {
        return SystemPropertyNames.isPureOs();
    }

    /**
     * A null config, or a null or empty region list, gives false before the device region is
     * looked up at all.
     */
    public static boolean isRegionSupport(CloudConfig config) {
        String deviceRegionMark;
        if (config == null) {
            CloudKitLog.info(TAG, "config is null, regionSupport false");
            return false;
        } else if (config.getCloudSupportRegionList() == null || config.getCloudSupportRegionList().isEmpty()) {
            CloudKitLog.info(TAG, "config list is null, regionSupport false");
            return false;
        } else {
            List<String> regionList = config.getCloudSupportRegionList();
            // The region is resolved with the context from AppContextHolder, while the install
            // check below uses config.getApplication(). Both need to be set for the full path.
            Context context = AppContextHolder.getContext();
            deviceRegionMark = getDeviceRegionMark(context);
            // Apart from "kh" and "apc", membership is a case-sensitive contains against the
            // lowercase mark. For example, with the list ["cn","in"] and mark "cn" the result is
            // true, but a list holding only "CN" gives false.
            if (!"kh".equalsIgnoreCase(deviceRegionMark) && !"apc".equalsIgnoreCase(deviceRegionMark)) {
                if (regionList.contains(deviceRegionMark)) {
                    CloudKitLog.info(TAG, "regionList contains: " + deviceRegionMark + "   regionSupport true");
                    return true;
                }
                return false;
            }
            // For "kh" or "apc" the region list is ignored entirely, and support depends only on
            // whether the cloud package is installed.
            Application application = config.getApplication();
            boolean isCloudAppInstall = CloudDeviceInfoUtil.isCloudAppInstall(application);
            CloudKitLog.info(TAG, "current region is: " + deviceRegionMark + " and cloud installed: " + isCloudAppInstall);
            return isCloudAppInstall;
        }
    }

    /**
     * Called only from getDeviceId under the class lock, after the in-memory record has already
     * been set.
     */
    private static void setDeviceIdToLocal(Context appContext, String deviceId) {
        String key = KEY_CK_HEADER_DEVICE_ID;
        LocalPrefs.putString(appContext, key, deviceId);
    }
}
