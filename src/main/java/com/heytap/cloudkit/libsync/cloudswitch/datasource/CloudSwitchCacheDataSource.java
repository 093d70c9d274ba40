/*
 * Static wrapper over CacheStore that keeps three kinds of cached values: a last sync time per key
 * (a long), a sync state per key (stored as its int code), and switch states stored as JSON under
 * the switch name. It also registers and unregisters switch observers. Every method catches any
 * exception, logs it and reports failure instead of throwing: getters return a result object with
 * isSuccess false and an error message, and setters return false. The two switch methods are
 * synchronized on the class, so a switch read and a switch write in this process never interleave.
 */
package com.heytap.cloudkit.libsync.cloudswitch.datasource;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.cloudkit.libsync.cloudswitch.bean.CloudSwitchObserver;
import com.heytap.cloudkit.libsync.cloudswitch.bean.CloudSwitchState;
import com.heytap.cloudkit.libsync.cloudswitch.bean.CloudSyncState;
import com.heytap.cloudkit.libsync.cloudswitch.log.CloudSwitchLogger;
import com.calvatro.CacheStore;
import com.calvatro.JsonUtil;

/**
 * 开关配置缓存数据源
 */
public class CloudSwitchCacheDataSource {

    private static final String TAG = "CloudSwitchCacheDataSource";
    private static final String LOG = ", lastSyncTime:";

    /**
     * Private constructor because the class only has static members and is never instantiated.
     */
    private CloudSwitchCacheDataSource() {
    }

     /**
      * Switch states are stored as the JSON produced here, and getSwitch parses them back with the
      * same JsonUtil, so the two formats must stay in step.
      */
     private static String getCacheValue(CloudSwitchState cloudSwitchState) {
        return JsonUtil.toJson(cloudSwitchState);
    }

    public static GetLastSyncTimeCacheResult getLastSyncTime(Context context, String key) {
        try {
            // A missing key gives the default 0 and still counts as success, so "never synced" and
            // a stored 0 look the same to callers.
            long lastSyncTime = CacheStore.getLong(context, key, 0L);
            CloudSwitchLogger.i(TAG, "getLastSyncTime success key:" + key + LOG + lastSyncTime);
            return new GetLastSyncTimeCacheResult(true, lastSyncTime);
        } catch (Exception throwable) {
            String errorMsg = "getLastSyncTime fail key" + key + ", throwable:" + throwable.getMessage();
            CloudSwitchLogger.e(TAG, errorMsg);
            // The failure result also carries 0, so callers must check isSuccess rather than the
            // time.
            return new GetLastSyncTimeCacheResult(false, errorMsg, 0);
        }
    }

    public synchronized static GetSwitchCacheResult getSwitch(Context context, String switchName) {
        try {
            String switchJsonValue = CacheStore.getString(context, switchName);
            CloudSwitchLogger.i(TAG, "getSwitch name:" + switchName + ", switchJsonValue:" + switchJsonValue);
            // An absent switch is not an error: the result is a success with a null state.
            if (switchJsonValue == null) {
                return new GetSwitchCacheResult(true, null);
            }
            CloudSwitchState cloudSwitchState = JsonUtil.fromJson(switchJsonValue, CloudSwitchState.class);
            // The cache key is copied into the parsed state, so the returned state always carries
            // the name it was looked up by. If the parser yields null, this call throws and the
            // catch reports failure.
            cloudSwitchState.setSwitchName(switchName);
            return new GetSwitchCacheResult(true, cloudSwitchState);
        } catch (Exception throwable) {
            String errorMsg = "getSwitch fail name" + switchName + ", exception:" + throwable.getMessage();
            CloudSwitchLogger.e(TAG, errorMsg);
            return new GetSwitchCacheResult(false, errorMsg, null);
        }
    }

    public static GetSyncStateCacheResult getSyncState(Context context, String key) {
        try {
            // A missing key falls back to DEFAULT's code, which getCloudSyncState then maps back
            // to a CloudSyncState.
            int syncState = CacheStore.getInt(context, key, CloudSyncState.DEFAULT.state);
            CloudSwitchLogger.i(TAG, "getSyncState success key:" + key + ", syncState:" + syncState);
            return new GetSyncStateCacheResult(true, CloudSyncState.getCloudSyncState(syncState));
        } catch (Exception throwable) {
            String errorMsg = "getSyncState fail key" + key + ", throwable:" + throwable.getMessage();
            CloudSwitchLogger.e(TAG, errorMsg);
            // On failure the result still holds DEFAULT, so callers must check isSuccess to tell
            // the cases apart.
            return new GetSyncStateCacheResult(false, errorMsg, CloudSyncState.DEFAULT);
        }
    }

    /**
     * Returns true whenever the registration call does not throw; the observer is registered under
     * the switch name as its key.
     */
    public static boolean registerSwitchObserver(Context context, String switchName, CloudSwitchObserver cloudSwitchObserver) {
        CloudSwitchLogger.i(TAG,"registerSwitchObserver switchName:" + switchName+" cloudSwitchObserver:"+cloudSwitchObserver);
        try {
            CacheStore.registerObserver(context,switchName,cloudSwitchObserver);
            return true;
        } catch (Exception exception) {
            CloudSwitchLogger.e(TAG,"registerSwitchObserver switchName:" + switchName+" fail " + exception.getMessage());
            return false;
        }
    }

    public static boolean setLastSyncTime(Context context, String key, long lastSyncTime) {
        try {
            boolean insert = CacheStore.setLong(context, key, lastSyncTime);
            CloudSwitchLogger.i(TAG, "setLastSyncTime result:" + insert + ", key:" + key + LOG + lastSyncTime);
            return insert;
        } catch (Exception exception) {
            CloudSwitchLogger.e(TAG, "setLastSyncTime fail key:" + key + LOG + lastSyncTime + " " + exception.getMessage());
            return false;
        }
    }

    public synchronized static boolean setSwitch(Context context, CloudSwitchState cloudSwitchState) {
        // The switch name is the cache key, so a null state or an empty name is rejected before
        // the cache is touched.
        if (cloudSwitchState == null || TextUtils.isEmpty(cloudSwitchState.getSwitchName())) {
            CloudSwitchLogger.i(TAG, "setSwitch setCloudSwitchState illegality " + cloudSwitchState);
            return false;
        }

        try {
            boolean result = CacheStore.setString(context, cloudSwitchState.getSwitchName(), getCacheValue(cloudSwitchState));
            CloudSwitchLogger.i(TAG, "setSwitch result:" + result + ", setCloudSwitchState:" + cloudSwitchState);
            return result;
        } catch (Exception exception) {
            CloudSwitchLogger.e(TAG, "setSwitch setCloudSwitchState:" + cloudSwitchState + " fail " + exception.getMessage());
            return false;
        }
    }

    public static boolean setSyncState(Context context, String key, CloudSyncState cloudSyncState) {
        try {
            boolean insert = CacheStore.setInt(context, key, cloudSyncState.state);
            CloudSwitchLogger.i(TAG, "setSyncState result:" + insert + ", key:" + key + ", cloudSyncState:" + cloudSyncState.state);
            return insert;
        } catch (Exception throwable) {
            CloudSwitchLogger.e(TAG, "setSyncState fail key:" + key + ", state:" + cloudSyncState.state + " " + throwable.getMessage());
            return false;
        }
    }

    /**
     * No switch name is passed here, so which registrations get removed is decided by
     * CacheStore.unregisterObserver.
     */
    public static boolean unRegisterSwitchObserver(Context context, CloudSwitchObserver cloudSwitchObserver) {
        CloudSwitchLogger.i(TAG,"unRegisterSwitchObserver cloudSwitchObserver:"+cloudSwitchObserver);
        try {
            CacheStore.unregisterObserver(context, cloudSwitchObserver);
            return true;
        } catch (Exception exception) {
            CloudSwitchLogger.e(TAG,"unRegisterSwitchObserver fail " + exception.getMessage());
            return false;
        }
    }
}
