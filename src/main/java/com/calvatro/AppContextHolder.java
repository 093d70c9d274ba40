// The cloud sync SDK's context and config holder (AppContextHolder), missing from the first commit: written from its callers.
package com.calvatro;

import android.content.Context;

import com.heytap.cloudkit.libcommon.config.CloudConfig;
import com.heytap.cloudkit.libcommon.netrequest.bean.CloudServerConfig;

/**
 * Holds what the SDK is initialised with: the app context, the app's CloudConfig, the config the
 * server sent (defaults until it has), the push id.
 */
public final class AppContextHolder {
    /**
     * Holds an application context whenever one exists; set by init or setContext and read by the
     * three getContext aliases.
     */
    private static volatile Context context;
    private static volatile CloudConfig cloudConfig;
    /**
     * Built once and returned whenever no stored server config is available.
     */
    private static final CloudServerConfig serverConfig = new CloudServerConfig();
    private static volatile String pushId = "";

    private AppContextHolder() {
    }

    public static void init(Context application, CloudConfig config) {
        // application must not be null; calling init again replaces both the context and the
        // config.
        context = application.getApplicationContext() != null ? application.getApplicationContext() : application;
        cloudConfig = config;
    }

    public static void setContext(Context ctx) {
        // A null context is ignored, so the earlier one stays.
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    public static Context getApplicationContext() {
        return context;
    }

    public static CloudConfig get() {
        return cloudConfig;
    }

    public static CloudConfig getInstance() {
        return cloudConfig;
    }

    public static CloudConfig getConfig() {
        return cloudConfig;
    }

    public static CloudConfig getCloudConfig() {
        return cloudConfig;
    }

    /** The config whose parallel counts the service may change at run time. */
    public static CloudConfig getTransferConfig() {
        // Returns the same object as every other config getter, so a change made through it shows
        // up everywhere.
        return cloudConfig;
    }

    /** The config the server sent, kept by CloudSpManager; defaults until there is one. */
    public static CloudServerConfig getServerConfig() {
        // With no context yet, CloudSpManager is not asked and the defaults come back; a null
        // stored value also gives the defaults.
        CloudServerConfig stored = context == null ? null : CloudSpManager.getInstance().getServerConfig();
        return stored != null ? stored : serverConfig;
    }

    public static CloudServerConfig getCloudServerConfig() {
        return getServerConfig();
    }

    public static void setServerConfig(CloudServerConfig config) {
        // Goes straight to CloudSpManager; the default object above is never changed.
        CloudSpManager.getInstance().setServerConfig(config);
    }

    public static long getMinAvailableLocalSpace() {
        // Gives 0 when there is no config yet.
        return cloudConfig == null ? 0 : cloudConfig.getMinAvailableLocalSpace();
    }

    public static String getUserId() {
        // May run the app's logout handler through getUserInfo; a logged-out account gives an
        // empty string.
        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        return userInfo.isLogin() ? userInfo.getUserId() : "";
    }

    public static void setPushId(String id) {
        // Null is stored as an empty string, so getPushId never returns null.
        pushId = id == null ? "" : id;
    }

    public static String getPushId() {
        return pushId;
    }
}
