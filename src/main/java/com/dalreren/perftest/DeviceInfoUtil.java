/*
 * Static helpers that read device identity and capability data from Build fields, system
 * properties through PropertyReader, global settings, package-manager features and the
 * OplusFeatureConfigManager. Many methods turn failures into an empty string, "0" or false and log
 * them through Logger4 under one tag, so callers rarely see exceptions. The only shared state is
 * the cached device name. encode and encodeSafe prepare strings for URL use. getLanguageTag needs
 * AppContext2.context set first when it reads the language resource.
 */
package com.dalreren.perftest;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.oplus.content.OplusFeatureConfigManager;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * 设备信息获取
 */
public class DeviceInfoUtil {

    /**
     * Holds the device name after the first successful lookup; it stays unset while lookups fail
     * or yield empty, so getDeviceName tries again on later calls.
     */
    private static String cachedDeviceName;

    /**
     * 判断设备是否支持配置的系统特性
     *
     * @return true 支持 false 不支持
     */
    public static boolean hasSystemFeature(Context context) {
        // A null context yields false rather than an exception.
        if (context == null) {
            return false;
        }

        String featureName = ConfigUtil.getString("", 8);
        PackageManager pm = context.getPackageManager();
        return pm.hasSystemFeature(featureName);
    }

    private static String readStoredString() {
        String str = PropertyReader.get(PropertyKeys.fallbackRegionKey(), "");
        if ("".equalsIgnoreCase(str)) {
            return "";
        }
        return str;
    }

    public static String getOsVersion() {
        String osVersion;
        try {
            osVersion = encode(Build.VERSION.RELEASE);
        } catch (Exception e) {
            Logger4.logException("UCDeviceInfoUtil", e);
            return "";
        }
        return osVersion;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static long getBuildTime() {
        return Build.TIME;
    }

    /**
     * 获取ROM版本
     */
    public static String getRomVersion() {
        String romVersion;
        // VersionHelper.getVersion() picks the key: 22 and above reads romVersionKey, lower values
        // read the legacy key.
        if (VersionHelper.getVersion() >= 22) {
            romVersion = PropertyReader.get(PropertyKeys.romVersionKey(), "");
        } else {
            romVersion = PropertyReader.get(PropertyKeys.legacyRomVersionKey(), "");
        }
        if ("".equalsIgnoreCase(romVersion)) {
            return "";
        }
        return romVersion;
    }

    /**
     * Get the device name.
     */
    public static String getDeviceName(Context context) {
        if (!TextUtils.isEmpty(cachedDeviceName)) {
            return cachedDeviceName;
        }

        try {
            // The name comes from a reflective call of getDeviceName with the context, on the
            // class named by PropertyKeys.deviceNameClassName().
            Object name = ReflectionHelper
                    .on(PropertyKeys.deviceNameClassName())
                    .call("getDeviceName", context)
                    .get();
            // Only a successful call reaches this line, so a failure leaves the cache untouched; a
            // non-String result makes the cast throw, which is caught and returns an empty string.
            cachedDeviceName = StringTrimmer.truncate((String) name, 100);
        } catch (Exception e) {
            Logger4.logException("UCDeviceInfoUtil", e);
            return "";
        }

        return cachedDeviceName;
    }

    /**
     * 获取折叠屏模式
     *
     * @param context 上下文
     * @return 折叠模式
     */
    public static String getFoldingMode(Context context) {
        String foldingMode;
        try {
            // A missing setting and any exception both end as an empty string below.
            foldingMode = Settings.Global.getString(context.getContentResolver(), "oplus_system_folding_mode");
        } catch (Exception e) {
            Logger4.logException("UCDeviceInfoUtil", e);
            foldingMode = null;
        }
        return foldingMode == null ? "" : foldingMode;
    }

    public static String encode(String value) {
        String result;
        if (TextUtils.isEmpty(value)) {
            return "";
        }

        // Input is cut to its first 15 characters before encoding, e.g. "abcdefghijklmnopqrst" (20
        // chars) becomes "abcdefghijklmno"; the encoded result can be longer, because URLEncoder
        // turns spaces into "+" and escapes everything but alphanumerics and ".", "-", "*", "_".
        if (value.length() > 15) {
            value = value.substring(0, 15);
        }
        try {
            result = URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            Logger4.logException("UCDeviceInfoUtil", e);
            return "";
        }
        return result;
    }

    /**
     * 获取系统的语言标签
     */
    public static String getLanguageTag() {
        String languageTag;
        if (ConfigFlags.isAlternateDefault) {
            languageTag = "";
        } else {
            languageTag = "";
        }
        // With language query disabled the empty initial value is returned; otherwise
        // VersionHelper.getVersion() picks the source.
        if (DeviceFeatures.isLanguageQueryEnabled()) {
            if (VersionHelper.getVersion() >= 24) {
                // On 24 and above the tag is read from the "language_values_exam" string resource
                // of the "oplus" package; a null AppContext2.context throws the
                // NullPointerException below, outside the try, so it reaches the caller.
                Context appContext = AppContext2.context;
                if (appContext != null) {
                    try {
                        int resourceId = appContext.getResources().getIdentifier("language_values_exam", "string", "oplus");
                        if (resourceId != -1) {
                            languageTag = AppContext2.context.getResources().getString(resourceId);
                        }
                    } catch (Exception e) {
                        Logger4.logException("UCDeviceInfoUtil", e);
                    }
                } else {
                    throw new NullPointerException("context is null.");
                }
            } else {
                languageTag = Locale.getDefault().toLanguageTag();
                if ("".equalsIgnoreCase(languageTag)) {
                    languageTag = "";
                } else {
                    // Rebuilds the tag as language-country, dropping script and variant:
                    // "zh-Hans-CN" becomes "zh-CN", while a tag without a region such as "fr"
                    // becomes "fr-".
                    Locale local = Locale.forLanguageTag(languageTag);
                    languageTag = local.getLanguage() + "-" + local.getCountry();
                }
            }
        }
        Logger4.log("UCDeviceInfoUtil", "languageTag:" + languageTag);
        return languageTag;
    }

    /**
     * 返回获取系统的制造商信息
     */
    public static String getManufacturer() {
        String manufacturer;
        try {
            manufacturer = encode(Build.MANUFACTURER);
        } catch (Exception e) {
            Logger4.logException("UCDeviceInfoUtil", e);
            return "";
        }
        return manufacturer;
    }

    /**
     * 获取设备的品牌和制造商信息
     *
     * @return 品牌或者制造商
     */
    public static String getBrandOrManufacturer() {
        String brandOrManufacturer;
        try {
            String manufacturer = Build.MANUFACTURER;
            // A null or empty manufacturer yields "0".
            if (!TextUtils.isEmpty(manufacturer)) {
                // 获取品牌名
                String brand = Build.BRAND;
                // The brand is returned only when its lowercase form equals
                // BrandConfig.getLowerCaseBrand(); otherwise the manufacturer is returned, unless
                // it is "unknown" in any letter case, which maps to "0".
                if (brand.toLowerCase().equals(BrandConfig.getLowerCaseBrand())) {
                    brandOrManufacturer = brand;
                } else {
                    if (manufacturer.equalsIgnoreCase("unknown")) {
                        return "0";
                    }
                    brandOrManufacturer = manufacturer;
                }
            } else {
                brandOrManufacturer = "0";
            }
        } catch (Exception e) {
            // Any exception here also yields "0".
            Logger4.logException("UCDeviceInfoUtil", e);
            return "0";
        }
        return brandOrManufacturer;
    }

    /**
     * 返回设备别名
     */
    public static String getDeviceAlias() {
        String desc = null;
        // The primary alias key is read only when extended info is enabled; an empty result falls
        // back to fallbackAliasKey, and either value then goes through StringTrimmer.truncate with
        // limit 100.
        if (DeviceFeatures.isExtendedInfoEnabled()) {
            desc = PropertyReader.get(PropertyKeys.aliasKey(), "");
        }
        if (TextUtils.isEmpty(desc)) {
            desc = PropertyReader.get(PropertyKeys.fallbackAliasKey(), "");
        }
        desc = StringTrimmer.truncate(desc, 100);
        return desc;
    }

    /**
     * 获取设备类型
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 该方法没有实现
     */
    @Deprecated
    public static String getLegacyId(Context context) {
        return null;
    }

    public static String getOsVersionRaw() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取系统版本
     */
    public static String getSdkVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * 读取区域属性，为空时改用备用属性
     */
    public static String getDeviceRegion() {
        String regionKey = PropertyKeys.regionKey();
        String defaultValue = "";
        String region = PropertyReader.get(regionKey, defaultValue);
        // An empty or null region property falls back to readStoredString().
        if (TextUtils.isEmpty(region)) {
            region = readStoredString();
        } else if ("".equalsIgnoreCase(region)) {
            region = "";
        }
        return region;
    }

    public static String getPrimaryProperty() {
        return PropertyReader.get(PropertyKeys.primaryPropertyKey(), "");
    }

    public static String getSecondaryProperty() {
        return PropertyReader.get(PropertyKeys.secondaryPropertyKey(), "");
    }

    /**
     * 将指定的字符串编码
     */
    public static String encodeSafe(String str) {
        // A null input maps to "0", not to an empty string.
        if (str == null) {
            return "0";
        }

        // Newlines are stripped before the scan, so a string whose only control characters are
        // newlines comes back unencoded.
        str = str.replace("\n", "");

        int length = str.length();
        for (int i = 0; i < length; i++) {
            char c = str.charAt(i);
            // Codes 32 to 126 are printable ASCII; the first character outside that range
            // URL-encodes the whole string, e.g. "a" + tab + "b" becomes "a%09b".
            if (c > 31 && c < 127) {
                continue;
            }

            try {
                return URLEncoder.encode(str, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Logger4.logException("UCDeviceInfoUtil", e);
            }
        }
        // Reached when every remaining character is printable ASCII, returning the
        // newline-stripped string unchanged.
        return str;
    }

    /**
     * 判断手机或平板设备是否存在nfc功能
     *
     * @return true 支持 false 不支持
     */
    public static boolean hasNfc(Context context) {
        // With NFC querying disabled the answer is false whatever the hardware has.
        if (DeviceFeatures.isNfcQueryEnabled()) {
            return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC);
        }
        return false;
    }

    /**
     * 是否平板设备或判断折叠屏设备
     *
     * @return true 是 false 不是
     */
    public static boolean isLargeScreen(Context context) {
        if (DeviceFeatures.isExtendedInfoEnabled()) {
            // Checks run in order and stop at the first true: the package-manager large-screen
            // feature, then the tablet type, then the fold type from the vendor feature manager.
            if (context.getPackageManager().hasSystemFeature("oplus.feature.largescreen")) {
                return true;
            }
            if (hasOplusFeature("oplus.hardware.type.tablet")) {
                return true;
            }
            return hasOplusFeature("oplus.hardware.type.fold");
        }
        return false;
    }

    public static boolean isSameBrand() {
        String brand = BrandConfig.getBrand();
        // True when BrandConfig.getBrand() matches Build.BRAND or the "ro.product.brand.sub"
        // property, ignoring case; the lowercase brand is passed as that property's default.
        return brand.equalsIgnoreCase(Build.BRAND) || brand.equalsIgnoreCase(PropertyReader.get("ro.product.brand.sub", BrandConfig.getLowerCaseBrand()));
    }

    /**
     * 效验手机品牌是否正确
     */
    public static boolean isBrandMatch(Context context) {
        boolean result = false;
        String brand = BrandConfig.getExpectedBrand();
        String brandProp = Build.BRAND;

        PackageManager pm = context.getPackageManager();
        String feature = PropertyKeys.brandFeatureName();
        // Any one of three conditions is enough: the system feature named by
        // PropertyKeys.brandFeatureName(), or Build.BRAND equal, ignoring case, to the expected
        // brand or to "Kepler".
        if (pm.hasSystemFeature(feature) || (brand.equalsIgnoreCase(brandProp) || "Kepler".equalsIgnoreCase(brandProp))) {
            result = true;
        }
        return result;
    }

    public static boolean hasOplusFeature(String info) {
        try {
            Class<?> clazz = OplusFeatureConfigManager.class;
            // The manager is reached through reflection: getInstance supplies it, then
            // hasFeature(info) is invoked on it and the result is unboxed to boolean.
            Method getInstance = clazz.getMethod("getInstance");
            getInstance.setAccessible(true);
            Object featureManager = getInstance.invoke(clazz);
            Method hasFeature = clazz.getMethod("hasFeature", String.class);
            hasFeature.setAccessible(true);
            return (boolean) hasFeature.invoke(clazz.cast(featureManager), info);
        } catch (Exception e) {
            // Any failure, including a missing method or a null result during unboxing, reports
            // the feature as absent.
            Logger4.logException("UCDeviceInfoUtil", e);
            return false;
        }
    }
}
