/*
 * Reads and writes CloudKit settings held by a content provider, reached through
 * ContentResolver.call on a URI built from the app package name. Each accessor puts the key under
 * bundle_key_spkey. Writes add bundle_key_spvalue, int and long calls add bundle_key_spdatatype,
 * and a method string such as getString or setLong names the provider operation. Reads fall back
 * to null, false or the caller's default when there is no context or resolver, when the result
 * bundle is null or when the call throws. Writes then only log. Typed wrappers store the server
 * config and a per-account, per-region function scope as JSON, and the function scope carries a
 * save time that getFunctionScope checks against a TTL.
 */
package com.calvatro;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;

import com.heytap.cloudkit.libcommon.netrequest.bean.CloudServerConfig;
import com.heytap.cloudkit.libcommon.provider.CloudAcrossProcDataProvider;
import com.heytap.cloudkit.libcommon.utils.CloudDeviceInfoUtil;
import com.heytap.cloudkit.libsync.service.CloudDataType;
import com.heytap.cloudkit.libsync.service.FunctionScopeRsp;

public class CloudSpManager {

    /**
     * Private so the only instance is the one in SingletonHolder, which the JVM creates when
     * getInstance first touches that class.
     */
    private CloudSpManager() {

    }

    /**
     * Returns false for a missing resolver, a null result bundle or any exception, so callers
     * cannot tell a stored false from a failed call. Bundle.getBoolean also yields false when the
     * provider's reply lacks the value key.
     */
    private boolean getBooleanFromProvider(String method, String key) {
        ContentResolver resolver = resolveContentResolver();
        if (null == resolver) {
            return false;
        }
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_spkey", key);
        try {
            Uri uri = buildCallUri();
            Bundle result = resolver.call(uri, method, null, bundle);
            if (null == result) {
                CloudKitLog.error("CloudAcrossProcSpMgr", "getBoolean methodName:" + method + ", result is null");
                return false;
            }
            boolean value = result.getBoolean("bundle_key_spvalue");
            CloudKitLog.info("CloudAcrossProcSpMgr", "getBoolean, PId: " + Process.myPid() + ", key: " + key + ", value: " + value);
            return value;
        } catch (Exception e) {
            CloudKitLog.error("CloudAcrossProcSpMgr", "getBoolean error " + e.toString());
            return false;
        }
    }


    /**
     * Null here makes every helper skip the provider call and take its fallback at once.
     */
    private ContentResolver resolveContentResolver() {
        Context context = AppContextHolder.getContext();
        if (null == context) {
            return null;
        }

        ContentResolver resolver = context.getContentResolver();
        if (null == resolver) {
            return null;
        }
        return resolver;
    }

    /**
     * Builds a key of account id, "_" and device region mark, so each account and region pair
     * caches its own function scope. getUserInfo must not return null here, because getUserId is called
     * on it directly.
     */
    private String buildRegionKey() {
        UserInfo cloudAccount = AccountManager.getInstance().getUserInfo();
        String region = CloudDeviceInfoUtil.getDeviceRegionMark(AppContextHolder.getContext());
        return cloudAccount.getUserId() + "_" + region;
    }

    public static CloudSpManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Same flow as getBooleanFromProvider but yields null on failure. The value is logged unless
     * the key matches the RSA public key entry, compared ignoring case, so that key never reaches
     * the log through this path.
     */
    private String getStringFromProvider(String method, String key) {
        ContentResolver resolver = resolveContentResolver();
        if (null == resolver) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_spkey", key);
        try {
            Uri uri = buildCallUri();
            Bundle result = resolver.call(uri, method, null, bundle);
            if (null == result) {
                CloudKitLog.error("CloudAcrossProcSpMgr", "getString methodName:" + method + ", result is null");
                return null;
            }
            String value = result.getString("bundle_key_spvalue");
            if(!"cloudkit_key_rsa_public_k".equalsIgnoreCase(key)) {
                CloudKitLog.info("CloudAcrossProcSpMgr", "getString, PId: " + Process.myPid() + ", key: " + key + ", value: " + value);
            }
            return value;
        } catch (Exception e) {
            CloudKitLog.error("CloudAcrossProcSpMgr", "getString error " + e);
            return null;
        }
    }

    private Uri buildCallUri() {
        // authority 为 包名 + provider 类名
        String authority = AppContextHolder.getContext().getPackageName() + "." + CloudAcrossProcDataProvider.class.getSimpleName();
        return Uri.parse("content://" + authority + "/" + "CallMETHOD");
    }

    /**
     * Fire-and-forget: the returned bundle is ignored, and a missing resolver or a thrown
     * exception leaves the value unwritten with no signal to the caller. The RSA public key entry
     * is kept out of the log, as in the getter.
     */
    private void setStringToProvider(String method, String key, String value) {
        ContentResolver resolver = resolveContentResolver();
        if (null == resolver) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_spkey", key);
        bundle.putString("bundle_key_spvalue", value);
        if(!"cloudkit_key_rsa_public_k".equalsIgnoreCase(key)) {
            CloudKitLog.info("CloudAcrossProcSpMgr", "setString, PId: " + Process.myPid() + ", key: " + key + ", value: " + value);
        }
        try {
            Uri uri = buildCallUri();
            resolver.call(uri, method, null, bundle);
        } catch (Exception e) {
            CloudKitLog.error("CloudAcrossProcSpMgr", "setString error " + e.toString());
        }
    }

    /**
     * Parses the JSON stored under cloudkit_key_server_config, which setServerConfig writes with
     * JsonUtil.toJson.
     */
    public CloudServerConfig getServerConfig() {
        String serverConfigStr = getStringFromProvider("getString", "cloudkit_key_server_config");
        return JsonUtil.fromJson(serverConfigStr, CloudServerConfig.class);
    }

    public void setServerConfig(CloudServerConfig serverConfig) {
        String json = JsonUtil.toJson(serverConfig);
        setStringToProvider("setString", "cloudkit_key_server_config", json);
    }

    /**
     * Null and empty strings both count as no cache, which covers the "" that
     * setFunctionScope(null) writes.
     */
    public FunctionScopeRsp getFunctionScope() {
        String json = getStringFromProvider("getString", buildRegionKey());
        if(TextUtils.isEmpty(json)) {
            return null;
        }

        FunctionScopeRsp functionScope = JsonUtil.fromJson(json, FunctionScopeRsp.class);
        if(null == functionScope) {
            return null;
        }

        CloudServerConfig serverConfig = getServerConfig();
        // 未取到配置时默认缓存一天
        long expiredTime = (null == serverConfig) ? 86400000L : serverConfig.stateCacheTtlMillSeconds;
        // This is the entry's age in milliseconds, compared with the TTL chosen above (86400000 ms
        // when no server config is stored). For example, saved at 1000 with TTL 5000 and read at
        // 6000, the age is 5000 and 5000 >= 5000, so the entry is treated as expired.
        long expireTime = System.currentTimeMillis() - functionScope.getCurrentSaveTime();
        // 本地缓存过期
        if (expireTime >= expiredTime) {
            CloudKitLog.warn("CloudAcrossProcSpMgr", "delete FunctionScopeRsp when expired");
            // Clears the stored entry so later reads return null at the emptiness check without
            // parsing stale JSON.
            getInstance().setFunctionScope(null);
            return null;
        }
        return functionScope;
    }

    /**
     * Null clears the entry by writing an empty string under the same account-and-region key
     * rather than removing it.
     */
    public void setFunctionScope(FunctionScopeRsp functionScope) {
        if (null == functionScope) {
            setStringToProvider("setString", buildRegionKey(), "");
        } else {
            // 更新缓存的保存时间
            functionScope.setCurrentSaveTime(System.currentTimeMillis());
            String json = JsonUtil.toJson(functionScope);
            setStringToProvider("setString", buildRegionKey(), json);
        }
    }

    /**
     * Sends the data type string along with the key so the provider can pick the store. It returns
     * defaultValue only when there is no resolver, the result is null or the call throws. A reply
     * without the value key gives Bundle.getInt's 0 instead.
     */
    public int getIntFromProvider(String key, CloudDataType dataType, int defaultValue) {
        ContentResolver resolver = resolveContentResolver();
        if (null == resolver) {
            return defaultValue;
        }
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_spkey", key);
        bundle.putString("bundle_key_spdatatype", dataType.getType());
        try {
            Uri uri = buildCallUri();
            Bundle result = resolver.call(uri, "getInt", null, bundle);
            if (null == result) {
                CloudKitLog.error("CloudAcrossProcSpMgr", "getInt " + " result is null, defaultValue:" + defaultValue);
                return defaultValue;
            }
            int value = result.getInt("bundle_key_spvalue");
            CloudKitLog.info("CloudAcrossProcSpMgr", "getInt, PId: " + Process.myPid() + ", key: " + key + ", value: " + value);
            return value;
        } catch (Exception e) {
            CloudKitLog.error("CloudAcrossProcSpMgr", "getString error " + e.toString());
        }
        return defaultValue;
    }

    /**
     * 设置Int类型的值
     *
     * @param key       key
     * @param value     value
     * @param cloudType 类型
     */
    public void setIntToProvider(String key, int value, CloudDataType cloudType) {
        ContentResolver resolver = resolveContentResolver();
        if (resolver == null) {
            return;
        }

        // Carries the key, the data type and the value together. Unlike the string setter, this
        // one logs every value, with no key exempted.
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_spkey", key);
        bundle.putString("bundle_key_spdatatype", cloudType.getType());
        bundle.putInt("bundle_key_spvalue", value);

        CloudKitLog.info("CloudAcrossProcSpMgr", "setInt, PId: " + Process.myPid() + ", key: " + key + ", value: " + value + ", " + cloudType);
        try {
            Uri uri = buildCallUri();
            resolver.call(uri, "setInt", null, bundle);
        } catch (Exception e) {
            CloudKitLog.error("CloudAcrossProcSpMgr", "setInt error " + e.toString());
        }
    }

    /**
     * False also when the provider cannot be reached, so a failed read is treated as sync not shut
     * down.
     */
    public boolean isSyncShutdown() {
        return getBooleanFromProvider("getBoolean", "cloudkit_key_shutdown_sync");
    }

    /**
     * 0 when the timestamp was never stored or the provider is unreachable, via the default passed
     * below.
     */
    public long getLastLogCheckReportTs() {
        return getLongFromProvider("cloudkit_key_last_log_check_report_ts", CloudDataType.PUBLIC, 0L);
    }

    /**
     * Mirrors getIntFromProvider for longs: defaultValue on no resolver, null result or exception,
     * and Bundle.getLong's 0 when the reply lacks the value key.
     */
    public long getLongFromProvider(String key, CloudDataType dataType, long defaultValue) {
        ContentResolver resolver = resolveContentResolver();
        if (null == resolver) {
            return defaultValue;
        }
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_spkey", key);
        bundle.putString("bundle_key_spdatatype", dataType.getType());
        try {
            Uri uri = buildCallUri();
            Bundle result = resolver.call(uri, "getLong", null, bundle);
            if (null == result) {
                CloudKitLog.error("CloudAcrossProcSpMgr", "getLong " + " result is null, defaultValue:" + defaultValue);
                return defaultValue;
            }
            long value = result.getLong("bundle_key_spvalue");
            CloudKitLog.info("CloudAcrossProcSpMgr", "getLong, PId: " + Process.myPid() + ", key: " + key + ", value: " + value);
            return value;
        } catch (Exception e) {
            CloudKitLog.error("CloudAcrossProcSpMgr", "getLong error " + e.toString());
        }
        return defaultValue;
    }

    /**
     * getInstance() returns this same singleton, so the call is equivalent to calling the helper
     * directly. The count defaults to 0 when unset or unreadable.
     */
    public int getMaxLogCheckReportCount() {
        return getInstance().getIntFromProvider("cloudkit_key_log_max_check_report_count", CloudDataType.PUBLIC, 0);
    }

    public int getLogCheckReportCount() {
        return getInstance().getIntFromProvider("cloudkit_key_log_check_report_count", CloudDataType.PUBLIC, 0);
    }

    /**
     * Its key is the one both string helpers keep out of the log.
     */
    public String getRsaPublicKey() {
        return getStringFromProvider("getString", "cloudkit_key_rsa_public_k");
    }

    /**
     * The stored form has been through CipherUtil.transform in setUserId, and the read result goes
     * through it again. Changing either side alone changes what this returns.
     */
    public String getUserId() {
        return CipherUtil.transform(getStringFromProvider("getString", "cloud_sp_key_userid"));
    }

    public void setLastLogCheckReportTs(long ts) {
        setLongToProvider("cloudkit_key_last_log_check_report_ts", ts, CloudDataType.PUBLIC);
    }

    /**
     * Same bundle layout as setIntToProvider, using putLong. The result is ignored and failures
     * are only logged.
     */
    public void setLongToProvider(String key, long value, CloudDataType cloudType) {
        ContentResolver resolver = resolveContentResolver();
        if (resolver == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_spkey", key);
        bundle.putString("bundle_key_spdatatype", cloudType.getType());
        bundle.putLong("bundle_key_spvalue", value);

        CloudKitLog.info("CloudAcrossProcSpMgr", "setLong, PId: " + Process.myPid() + ", key: " + key + ", value: " + value + ", " + cloudType);
        try {
            Uri uri = buildCallUri();
            resolver.call(uri, "setLong", null, bundle);
        } catch (Exception e) {
            CloudKitLog.error("CloudAcrossProcSpMgr", "setLong error " + e.toString());
        }
    }

    public void setMaxLogCheckReportCount(int count) {
        getInstance().setIntToProvider("cloudkit_key_log_max_check_report_count", count, CloudDataType.PUBLIC);
    }

    public void setLogCheckReportCount(int count) {
        getInstance().setIntToProvider("cloudkit_key_log_check_report_count", count, CloudDataType.PUBLIC);
    }

    public void setRsaPublicKey(String rsaPublicKey) {
        setStringToProvider("setString", "cloudkit_key_rsa_public_k", rsaPublicKey);
    }

    public void setUserId(String userId) {
        setStringToProvider("setString", "cloud_sp_key_userid", CipherUtil.transform(userId));
    }

    /**
     * Holder idiom: the nested class is initialized, and the instance built, only when getInstance
     * first reads this field.
     */
    private static class SingletonHolder {
        public static final CloudSpManager instance = new CloudSpManager();
    }

}
