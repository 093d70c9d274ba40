/*
 * Keeps per-server-type host configs, each a country-to-domain map with a refresh interval, in
 * memory through AppProvider and as JSON in NetRequestPrefs. At startup, init restores in-memory
 * entries from saved responses that are still inside their refresh window. loadHostConfig reuses a
 * fresh in-memory entry; otherwise it fetches through DynamicHostFetcher, saves the response with
 * its fetch time and publishes the new config. Both paths use one expiry rule: the seconds since
 * the last successful fetch must not exceed 60 times the refresh interval.
 */
package com.calvatro;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.platform.account.net.netrequest.bean.DynamicHostResponse;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Host config manager
 *
 */
public class HostConfigManager {
    private static final String TAG = "HostConfigManager";
    /**
     * Prefs key prefix for a saved response. init selects entries by this prefix and strips it to
     * recover the server type name, so key_host_config_ followed by abc maps back to abc.
     */
    private static final String KEY_HOST_CONFIG_DATA = "key_host_config_";
    /**
     * Prefs key prefix for the epoch-millis time of the last successful fetch, stored beside the
     * response so expiry can still be judged after a restart.
     */
    private static final String KEY_PRE_SUCCESS_TIME = "key_pre_success_time_";

    /**
     * Returns null when the mapping parses to an empty map, which covers empty, unparseable or {}
     * input, so both callers null-check before storing. Otherwise the success time passed in
     * becomes the config's expiry base.
     */
    private static HostConfig createHostConfig(DynamicHostResponse hostConfigResponse, long preSuccessTime) {
        Map<String, String> hostConfigMap =
                parseCountryDomainMapping(hostConfigResponse.getCountryDomainMapping());
        NetRequestLogger.debug(TAG, "createHostConfig, host config map = " + hostConfigMap);
        if (hostConfigMap.isEmpty()) {
            return null;
        }

        return new HostConfig(hostConfigMap,
                hostConfigResponse.getRefreshInterval(), preSuccessTime);
    }

    private static String hostConfigKey(String serverTypeName) {
        return KEY_HOST_CONFIG_DATA + serverTypeName;
    }

    private static String preSuccessTimeKey(String serverTypeName) {
        return KEY_PRE_SUCCESS_TIME + serverTypeName;
    }

    /**
     * init host config manager
     */
    public static void init() {
        Map<String, ?> all = NetRequestPrefs.getAll(AppProvider.getContext());
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            if (entry.getKey() != null && entry.getKey().startsWith(KEY_HOST_CONFIG_DATA)) {
                String serverTypeName = entry.getKey().substring(KEY_HOST_CONFIG_DATA.length());
                String hostConfigContent = (String) entry.getValue();
                if (TextUtils.isEmpty(hostConfigContent)) {
                    NetRequestLogger.debug(TAG, "init, hostConfigContent is null or empty");
                    continue;
                }
                DynamicHostResponse dynamicHost = null;
                Gson gson = new Gson();
                Type type = new TypeToken<DynamicHostResponse>() {
                }.getType();
                // A parse failure is only logged and leaves dynamicHost null, so the null check
                // below skips the entry.
                try {
                    dynamicHost = gson.fromJson(hostConfigContent, type);
                } catch (Exception e) {
                    NetRequestLogger.debug(TAG, "init, exception = " + e.getMessage());
                }

                if (dynamicHost == null) {
                    NetRequestLogger.debug(TAG, "init, dynamicHost is null");
                    continue;
                }

                // A missing time defaults to 0, which makes the elapsed time span the whole epoch,
                // so the entry counts as expired.
                long preSuccessTimeMillis = NetRequestPrefs.getLong(AppProvider.getContext(),
                        preSuccessTimeKey(serverTypeName), 0L);
                // The refresh interval is read as minutes: with a value of 30, the saved entry is
                // dropped once more than 1800 seconds have passed. A success time later than now
                // gives a negative interval and counts as fresh.
                long intervalTimeMillis = System.currentTimeMillis() - preSuccessTimeMillis;
                long intervalInSecond = intervalTimeMillis / 1000;
                NetRequestLogger.debug(TAG, "init, currentTimeMillis is: " + System.currentTimeMillis());
                NetRequestLogger.debug(TAG, "init, preSuccessTimeMillis is: " + preSuccessTimeMillis);
                NetRequestLogger.debug(TAG, "init, intervalInSecond is: " + intervalInSecond);
                // time out
                if (intervalInSecond > 60L * dynamicHost.getRefreshInterval()) {
                    NetRequestLogger.debug(TAG, "init, dynamic host is expired");
                    continue;
                }

                NetRequestLogger.debug(TAG, "init, dynamic host is not expired");
                if (TextUtils.isEmpty(dynamicHost.getCountryDomainMapping())) {
                    NetRequestLogger.debug(TAG, "init, dynamicHost.getCountryDomainMapping() is null or empty");
                    continue;
                }
                // Passing the stored time rather than the current time keeps the in-memory expiry
                // counting from the original fetch instead of from startup.
                HostConfig hostConfig = createHostConfig(dynamicHost, preSuccessTimeMillis);
                if (null != hostConfig) {
                    AppProvider.putHostConfig(serverTypeName, hostConfig);
                }
            }
        }
    }

    /**
     * load host config
     *
     * @return true for success host config or not
     */
    public static boolean loadHostConfig(String serverTypeName) {
        // Any exception during lookup, fetch, parse or save ends in false, so callers only ever
        // see success or failure.
        try {
            HostConfig config = AppProvider.getHostConfig(serverTypeName);
            if (config != null) {
                NetRequestLogger.debug(TAG, "loadHostConfig, host config is in memory");
                long intervalTimeMillis = System.currentTimeMillis() - config.getPreSuccessTime();
                long intervalInSecond = intervalTimeMillis / 1000;
                NetRequestLogger.debug(TAG, "loadHostConfig, currentTimeMillis is: " + System.currentTimeMillis());
                NetRequestLogger.debug(TAG, "loadHostConfig, preSuccessTime is: " + config.getPreSuccessTime());
                NetRequestLogger.debug(TAG, "loadHostConfig, intervalInSecond is: " + intervalInSecond);

                // time out
                if (intervalInSecond > 60L * config.getRefreshInterval()) {
                    // An expired config is not removed here; it stays in memory until the fetch
                    // below succeeds and replaces it.
                    NetRequestLogger.debug(TAG, "loadHostConfig, dynamic host is expired");
                } else {
                    NetRequestLogger.debug(TAG, "loadHostConfig, dynamic host is not expired");

                    return true;
                }
            } else {
                NetRequestLogger.debug(TAG, "loadHostConfig, host config is not in memory");
            }

            DynamicHostResponse response = DynamicHostFetcher.fetch(serverTypeName);
            if (response == null || TextUtils.isEmpty(response.getCountryDomainMapping())) {
                NetRequestLogger.debug(TAG, "loadHostConfig, response is null or country domain content is empty");
                return false;
            }

            long preSuccessTime = System.currentTimeMillis();
            NetRequestLogger.debug(TAG, "loadHostConfig, preSuccessTimeMillis is: " + preSuccessTime);
            HostConfig hostConfig = createHostConfig(response, preSuccessTime);
            if (hostConfig == null) {
                NetRequestLogger.debug(TAG, "loadHostConfig, hostConfig is null");
                return false;
            }

            // save
            saveHostConfig(serverTypeName, response, preSuccessTime);
            // put
            AppProvider.putHostConfig(serverTypeName, hostConfig);
            // At this point the response is saved, so a later init can restore it, and the config
            // is in memory for the freshness check above.
            return true;
        } catch (Exception e) {
            NetRequestLogger.debug(TAG, "loadHostConfig, exception = " + e.getMessage());
            return false;
        }
    }

    /**
     * Starts with an empty map, which is returned for empty input or a parse failure; on success,
     * the map Gson builds replaces it.
     */
    private static Map<String, String> parseCountryDomainMapping(String countryDomainMapping) {
        Map<String, String> countyConfig = new ConcurrentHashMap<>();
        if (!TextUtils.isEmpty(countryDomainMapping)) {
            try {
                Gson gson = new Gson();
                countyConfig = gson.fromJson(countryDomainMapping,
                        new TypeToken<Map<String, String>>() {
                        }.getType());
            } catch (Exception e) {
                NetRequestLogger.error("HostConfigManager", e.toString());
            }
        }

        return countyConfig;
    }

    /**
     * Writes the response and its time under keys derived from the same server type name, which is
     * the pairing init relies on. A null response writes nothing.
     */
    private static void saveHostConfig(String serverTypeName, final DynamicHostResponse response,
                                       final long preSuccessTime) {
        if (response != null) {
            Gson gson = new Gson();
            NetRequestPrefs.putString(AppProvider.getContext(), hostConfigKey(serverTypeName),
                    gson.toJson(response));
            NetRequestPrefs.putLong(AppProvider.getContext(), preSuccessTimeKey(serverTypeName),
                    preSuccessTime);
        }
    }
}
