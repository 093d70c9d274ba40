/*
 * Single entry point for network setup and host lookup. init stores the AppConfig through
 * AppProvider and then initializes RegionDetector, NetRequestLogger and HostConfigManager. The
 * lookup methods fetch the host config for a service name from AppProvider, return null when none
 * exists and fall back to the default host when no region is given. getHostByCurrentRegion takes
 * the region from the stored AppConfig, which setAppConfig can replace.
 */
package com.platform.account.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calvatro.AppProvider;
import com.calvatro.HostConfigManager;
import com.calvatro.NetRequestLogger;
import com.calvatro.RegionDetector;
import com.platform.account.net.app.AppConfig;

/**
 * SDK入口类
 * 1.初始化 -- 具体参数看AppConfig
 * 2.部分服务需要网络外域名时自行获取
 */
public class NetRequestManager {

    private static final String TAG = "NetRequestManager";

    private NetRequestManager() {
    }

    /**
     * The holder class defers creating the instance until getInstance first loads it, and JVM
     * class initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        private static NetRequestManager INSTANCE = new NetRequestManager();
    }

    public static NetRequestManager getInstance() {
        return NetRequestManager.SingletonHolder.INSTANCE;
    }

    /**
     * app 配置信息
     */
    public AppConfig getAppConfig() {
        return AppProvider.getAppConfig();
    }

    /**
     * 网络默认域名
     *
     * @param serviceName
     */
    public String getDefaultHost(String serviceName) {
        // Returns null when the service has no host config.
        if (AppProvider.getHostConfig(serviceName) == null) {
            return null;
        }
        return AppProvider.getHostConfig(serviceName).getDefaultHost();
    }

    /**
     * 当前地区的域名，未设置地区时返回默认域名
     *
     * @param serviceName
     */
    public String getHostByCurrentRegion(String serviceName) {
        // A missing config and a null or empty region both lead to the default host.
        if (AppProvider.getAppConfig() == null || TextUtils.isEmpty(AppProvider.getAppConfig().getRegion())) {

            return getDefaultHost(serviceName);
        }
        return getHostByRegion(serviceName, AppProvider.getAppConfig().getRegion());
    }

    /**
     * 获取指定地区域名
     *
     * @param serviceName
     * @param region      地区【eg.cn,sg】
     */
    public String getHostByRegion(String serviceName, String region) {
        if (AppProvider.getHostConfig(serviceName) == null) {
            return null;
        }
        // An empty region falls back to the default host, but only after the service has been
        // confirmed to have a config.
        if (TextUtils.isEmpty(region)) {
            return getDefaultHost(serviceName);
        }
        return AppProvider.getHostConfig(serviceName).getHost(region);
    }

    /**
     * 按地区和realms获取域名
     *
     * @param serviceName
     * @param region
     * @param realms
     */
    public String getHostByRegion(String serviceName, String region, String realms) {
        // Same checks as the two-argument form; realms is passed on only when a region is given.
        if (AppProvider.getHostConfig(serviceName) == null) {
            return null;
        }
        if (TextUtils.isEmpty(region)) {
            return getDefaultHost(serviceName);
        }
        return AppProvider.getHostConfig(serviceName).getHost(region, realms);
    }

    /**
     * 初始化
     */
    public void init(Context context, AppConfig appConfig) {
        // With a null argument nothing is initialized; the call only logs an error.
        if (context == null || appConfig == null) {
            Log.e(TAG, "context or appConfig is null");
            return;
        }
        // AppProvider receives the config first; the logger then takes its log level and provider
        // from the same object.
        AppProvider.init(context, appConfig);
        RegionDetector.initialize(context);
        NetRequestLogger.init(context, appConfig.getLogLevel(), appConfig.getLogProvider());
        HostConfigManager.init();

    }

    /**
     * 更新app信息
     *
     * @param appConfig
     */
    public void setAppConfig(AppConfig appConfig) {
        // A null argument is ignored, keeping the previous config.
        if (appConfig != null) {
            AppProvider.setAppConfig(appConfig);
        }
    }
}
