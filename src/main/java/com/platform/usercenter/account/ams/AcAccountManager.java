/*
 * Static facade over the process-wide AcIDAccountManager singleton: init hands the config to it,
 * and the other calls forward to it. The trace uploader is the one piece of state kept here, in a
 * volatile field so that a value set on one thread is seen on others.
 */
package com.platform.usercenter.account.ams;

import android.content.Context;

import com.calvatro.AccountApi;
import com.platform.usercenter.common.constants.AccountLoginStatus;

/**
 * Static entry of the account SDK; each call goes to the process-wide {@link AcIDAccountManager}.
 */
public final class AcAccountManager {

    private static volatile ITraceUploader traceUploader;

    private AcAccountManager() {
    }

    public static void init(Context context, AcAccountConfig config) {
        AcIDAccountManager.getInstance().init(context, config);
    }

    /** Throws IllegalStateException when init was not called. */
    public static AccountApi getClient(String appId) {
        return AcIDAccountManager.getInstance().getClient(appId);
    }

    public static AccountLoginStatus getAccountLoginStatus() {
        return AcIDAccountManager.getInstance().getAccountLoginStatus();
    }

    /** The config given to init when it was made for this app id, else null. */
    public static AcAccountConfig getConfig(String appId) {
        AcAccountConfig config = AcIDAccountManager.getInstance().getConfig();
        // Matches only the single config from init, so any other app id gets null even after init,
        // and a null app id never matches.
        if (config != null && config.appId != null && config.appId.equals(appId)) {
            return config;
        }
        return null;
    }

    public static boolean isGuest() {
        // A fixed answer; no account state is consulted.
        return false;
    }

    public static void setTraceUploader(ITraceUploader uploader) {
        traceUploader = uploader;
    }

    /**
     * Null until setTraceUploader runs.
     */
    public static ITraceUploader getTraceUploader() {
        return traceUploader;
    }

    public static void registerLogoutCallback(ILogoutCallback callback) {
        AcIDAccountManager.getInstance().registerLogoutCallback(callback);
    }

    public static void unregisterLogoutCallback(ILogoutCallback callback) {
        AcIDAccountManager.getInstance().unregisterLogoutCallback(callback);
    }
}
