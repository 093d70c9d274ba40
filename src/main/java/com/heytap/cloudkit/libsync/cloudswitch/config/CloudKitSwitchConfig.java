/*
 * Builds per-app storage keys for last sync time, sync state and sync switch by appending the
 * configured appId to a fixed prefix. Each getter reads the appId at call time and throws
 * IllegalStateException when it is null or empty. The config must therefore hold an appId before
 * any key is requested.
 */
package com.heytap.cloudkit.libsync.cloudswitch.config;

import android.text.TextUtils;

import com.calvatro.AppContextHolder;

public class CloudKitSwitchConfig {
    private static final String ERROR_MSG = "please cloudConfig set appId, get appId from open server register info";
    public static final String CLOUDKIT_SDK_SOURCE = "cloudkit_sdk";
    private static final String LAST_SYN_TIME_PRE = "cloud_last_sync_time_";
    private static final String SYN_STATE_PRE = "cloud_sync_state_";
    private static final String SYN_SWITCH_PRE = "cloud_sync_switch_";

    /**
     * 获取最后同步时间的key
     * @return 最后同步时间的key
     */
    public static String getLastSyncTimeKey(){
        // With appId "123" this yields "cloud_last_sync_time_123", so distinct appIds always get
        // distinct keys for the same prefix.
        String appId = AppContextHolder.getConfig().getAppId();
        if(TextUtils.isEmpty(appId)){
            throw new IllegalStateException(ERROR_MSG);
        }
        return LAST_SYN_TIME_PRE+appId;
    }

    /**
     * 获取同步状态的key
     */
    public static String getSyncStateKey(){
        String appId = AppContextHolder.getConfig().getAppId();
        if(TextUtils.isEmpty(appId)){
            throw new IllegalStateException(ERROR_MSG);
        }
        return SYN_STATE_PRE+appId;
    }


    /**
     * 获取同步开关的key
     */
    public static String getSyncSwitchName(){
        String appId = AppContextHolder.getConfig().getAppId();
        if(TextUtils.isEmpty(appId)){
            throw new IllegalStateException(ERROR_MSG);
        }
        return SYN_SWITCH_PRE+appId;
    }

    private CloudKitSwitchConfig(){

    }
}
