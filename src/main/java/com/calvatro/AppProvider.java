/*
 * A static holder filled by init and read through getters; host configs live in a
 * ConcurrentHashMap keyed by service name.
 */
package com.calvatro;

import android.content.Context;

import com.platform.account.net.app.AppConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process state of the account network library: context, AppConfig and the hosts per service.
 */
public final class AppProvider {
    private static volatile Context context;
    private static volatile AppConfig appConfig;
    private static final Map<String, HostConfig> HOST_CONFIGS = new ConcurrentHashMap<>();

    private AppProvider() {
    }

    public static void init(Context ctx, AppConfig config) {
        // ctx must not be null; only its application context is kept.
        context = ctx.getApplicationContext();
        appConfig = config;
    }

    public static Context getContext() {
        return context;
    }

    public static AppConfig getAppConfig() {
        return appConfig;
    }

    public static void setAppConfig(AppConfig config) {
        appConfig = config;
    }

    public static HostConfig getHostConfig(String serviceName) {
        // The null check comes first because ConcurrentHashMap.get throws on a null key.
        return serviceName == null ? null : HOST_CONFIGS.get(serviceName);
    }

    public static void putHostConfig(String serviceName, HostConfig config) {
        // A null name or config throws NullPointerException, because ConcurrentHashMap allows no
        // nulls.
        HOST_CONFIGS.put(serviceName, config);
    }
}
