/*
 * Keeps the app's cloud sync switch, sync state and last sync time in the store behind
 * CloudSwitchCacheDataSource, through one lazily created singleton whose public methods are
 * synchronized where they read or write. Most operations first ask
 * CloudKitSwitchCompatUtil.isSupportSwitch and return its error unchanged when it fails; the two
 * state getters check login before that. Switch writes skip duplicates and can be reported. Switch
 * reads fall back to an old-switch compat interface when the new mechanism is unsupported or
 * nothing is stored. initSwitchState primes a cached switch result on a handler, keeps it current
 * through an observer, and exposes it to SwitchConfigManager through a SwitchStateProvider.
 */
package com.heytap.cloudkit.libsync.cloudswitch;

import android.content.Context;
import android.os.Handler;
import android.util.ArrayMap;

import com.heytap.cloudkit.libcommon.netrequest.error.CloudBizError;
import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libcommon.utils.CloudDeviceInfoUtil;
import com.heytap.cloudkit.libsync.cloudswitch.bean.CloudKitSwitch;
import com.heytap.cloudkit.libsync.cloudswitch.bean.CloudSwitchState;
import com.heytap.cloudkit.libsync.cloudswitch.bean.CloudSyncState;
import com.heytap.cloudkit.libsync.cloudswitch.bean.CloudSyncSwitchObserver;
import com.heytap.cloudkit.libsync.cloudswitch.bean.GetLastSyncTimeResult;
import com.heytap.cloudkit.libsync.cloudswitch.bean.GetSyncStateResult;
import com.heytap.cloudkit.libsync.cloudswitch.bean.GetSyncSwitchResult;
import com.heytap.cloudkit.libsync.cloudswitch.bean.SwitchState;
import com.heytap.cloudkit.libsync.cloudswitch.compat.CloudKitSwitchCompatUtil;
import com.heytap.cloudkit.libsync.cloudswitch.compat.ICloudOldSwitchCompat;
import com.heytap.cloudkit.libsync.cloudswitch.config.CloudKitSwitchConfig;
import com.heytap.cloudkit.libsync.cloudswitch.datasource.CloudSwitchCacheDataSource;
import com.heytap.cloudkit.libsync.cloudswitch.datasource.GetLastSyncTimeCacheResult;
import com.heytap.cloudkit.libsync.cloudswitch.datasource.GetSwitchCacheResult;
import com.heytap.cloudkit.libsync.cloudswitch.datasource.GetSyncStateCacheResult;
import com.heytap.cloudkit.libsync.cloudswitch.log.CloudSwitchLogger;
import com.heytap.cloudkit.libsync.cloudswitch.report.CloudSwitchReportManager;
import com.calvatro.AccountManager;
import com.calvatro.ReportSwitchHelper;
import com.calvatro.SwitchConfigManager;
import com.calvatro.CloudKitLog;
import com.calvatro.AppContextHolder;
import com.calvatro.SwitchStateProvider;
import com.calvatro.CloudThreadPoolUtil;
import com.calvatro.TimeProvider;

public class CloudSwitchManager {
    private static final String TAG = "CloudSwitchManager";
    /**
     * Written by the handler task, the lazy path in getSwitchMap and the observer, and read from
     * other threads, hence volatile; null until first primed, and its switchState is later
     * overwritten in place rather than replaced.
     */
    private volatile GetAppSettingResult cacheSwitchResult;

    /**
     * Reporting is enabled on ReportSwitchHelper before the write is tried, so it stays enabled
     * even when the write then fails or is skipped as a duplicate.
     */
    public CloudKitError setSyncSwitch(SwitchState switchState, boolean isReportState) {
        if (isReportState) {
            ReportSwitchHelper.setEnabled(true);
        }
        return setSyncSwitch(CloudKitSwitchConfig.getSyncSwitchName(), switchState, isReportState);
    }

    /**
     * Synchronized so that the read, compare and write below act as one step against concurrent
     * callers of this manager.
     */
    private synchronized CloudKitError setSyncSwitch(
            String switchName, SwitchState switchState, boolean isReportState) {
        int switchStateCode = switchState.state;
        Context context = AppContextHolder.getContext();
        CloudKitError isSupportSwitch = CloudKitSwitchCompatUtil.isSupportSwitch(context);
        if (!isSupportSwitch.isSuccess()) {
            CloudSwitchLogger.e(TAG, "setSyncSwitch error name: " + switchName + ", " + switchState.state
                    + ", getCloudVersionResult:" + isSupportSwitch);
            return isSupportSwitch;
        }
        GetSwitchCacheResult getSwitchResult = CloudSwitchCacheDataSource.getSwitch(context, switchName);

        CloudKitSwitch preSwitchResult = getSwitchResult.cloudSwitchState;
        // An equal stored state returns success without writing, stamping a new time or reporting,
        // so a report only follows a real change; a missing stored switch always goes on to write.
        if (preSwitchResult != null && (preSwitchResult.getSwitchState() == switchStateCode)) {
            CloudSwitchLogger.w(TAG, "setSyncSwitch duplication preSwitchCache:" + getSwitchResult.cloudSwitchState
                    + ", ignore switchState:" + switchState);
            return CloudKitError.createSuccess("no need set, duplication state");
        }
        CloudSwitchState switchNew = new CloudSwitchState();
        switchNew.setSwitchName(switchName);
        switchNew.setSwitchState(switchStateCode);
        // The switch stamp comes from TimeProvider, while setSyncState stamps with
        // System.currentTimeMillis.
        switchNew.setSwitchUpdateTime(TimeProvider.now());
        boolean setSwitchResult = CloudSwitchCacheDataSource.setSwitch(context, switchNew);
        if (!setSwitchResult) {
            CloudSwitchLogger.i(TAG, "setSyncSwitch fail name: " + switchName + ", "
                    + switchNew);
            return CloudKitError.SET_SWITCH_FAIL;
        }
        CloudSwitchLogger.i(TAG, "setSyncSwitch success name: " + switchName
                + ", isReport:" + isReportState + ", "
                + switchNew);
        // Reporting happens only after the store accepted the new state.
        if (isReportState) {
            CloudSwitchReportManager.getInstance().report(switchNew);
        }
        return CloudKitError.NO_ERROR;
    }

    /**
     * Fills cacheSwitchResult with one of four outcomes: unsupported gives (false, null), a failed
     * read gives (false, null), a successful read with nothing stored gives (true, null), and a
     * stored switch gives (true, its state). Every null switchState later makes getSwitchMap
     * return null.
     */
    private void getAppSettingSyncSwitch() {
        Context context = AppContextHolder.getContext();
        CloudKitError versionResult = CloudKitSwitchCompatUtil.isSupportSwitch(context);
        if (versionResult.isSuccess()) {
            GetSwitchCacheResult getSwitchResult = CloudSwitchCacheDataSource.getSwitch(context, CloudKitSwitchConfig.getSyncSwitchName());
            if (getSwitchResult.isSuccess) {
                CloudKitSwitch preSwitchResult = getSwitchResult.cloudSwitchState;
                if (preSwitchResult == null) {
                    cacheSwitchResult = new GetAppSettingResult(true, null);
                } else {
                    cacheSwitchResult = new GetAppSettingResult(true, preSwitchResult.getSwitchState());
                }
            } else {
                CloudKitLog.warn("CloudSwitchManager", "getAppSettingSyncSwitch error" + getSwitchResult.errorMsg);
                cacheSwitchResult = new GetAppSettingResult(false, null);
            }
        } else {
            CloudKitLog.warn("CloudSwitchManager", "getAppSettingSyncSwitch is not isSupportSwitch");
            cacheSwitchResult = new GetAppSettingResult(false, null);
        }
        CloudKitLog.warn("CloudSwitchManager", "cacheSwitchResult:" + cacheSwitchResult);
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialisation
     * makes that creation thread-safe without locking.
     */
    private static class Holder {
        private static final CloudSwitchManager sInstance = new CloudSwitchManager();
    }

    private CloudSwitchManager() {
    }

    public static CloudSwitchManager getInstance() {
        return CloudSwitchManager.Holder.sInstance;
    }

    /**
     * Non-static inner class with public mutable fields; switchState is Integer so null can mean
     * no known state.
     */
    private class GetAppSettingResult {
        public boolean isSuccess;
        public Integer switchState;

        public GetAppSettingResult(boolean isSuccess, Integer switchState) {
            this.isSuccess = isSuccess;
            this.switchState = switchState;
        }

        @Override
        public String toString() {
            return "GetAppSettingResult{" +
                    "isSuccess=" + isSuccess +
                    ", switchState=" + switchState +
                    '}';
        }
    }

    /**
     * Returns CLOSE without asking the compat when the cloud app is not installed, and raises any
     * compat value below CLOSE up to CLOSE, so the caller only ever gets CLOSE or higher.
     */
    private int queryCloudOldSwitchCompat(Context context, ICloudOldSwitchCompat iCloudOldSwitchCompat) {
        if (!CloudDeviceInfoUtil.isCloudAppInstall(context)) {
            CloudSwitchLogger.w(TAG, "queryCloudOldSwitchCompat CloudAppInstall not install ");
            return SwitchState.CLOSE.state;
        }
        int switchState = iCloudOldSwitchCompat.getOldSyncSwitchState(context);
        if (switchState < SwitchState.CLOSE.state) {
            CloudSwitchLogger.w(TAG, "queryCloudOldSwitchCompat switchState illegal switchState:" + SwitchState.CLOSE.state);
            switchState = SwitchState.CLOSE.state;
        }
        return switchState;
    }

    /**
     * Not logged in counts as success with time 0; an unsupported switch returns the version
     * error; a failed cache read wraps the store's errorMsg into GET_LAST_SYNC_TIME_FAIL.
     */
    public synchronized GetLastSyncTimeResult getLastSyncTime() {
        if (!AccountManager.getInstance().isLogin()) {
            // 未登陆的账号, not login, 返回0
            CloudSwitchLogger.e(TAG, "getLastSyncTime not login");
            return new GetLastSyncTimeResult(CloudKitError.NO_ERROR, 0L);
        }
        Context context = AppContextHolder.getContext();
        CloudKitError versionResult = CloudKitSwitchCompatUtil.isSupportSwitch(context);
        if (!versionResult.isSuccess()) {
            return new GetLastSyncTimeResult(versionResult);
        }
        GetLastSyncTimeCacheResult getLastSyncTimeResult = CloudSwitchCacheDataSource.getLastSyncTime(context, CloudKitSwitchConfig.getLastSyncTimeKey());
        if (!getLastSyncTimeResult.isSuccess) {
            return new GetLastSyncTimeResult(CloudKitError.createByFormat(CloudKitError.GET_LAST_SYNC_TIME_FAIL, getLastSyncTimeResult.errorMsg));
        }
        return new GetLastSyncTimeResult(CloudKitError.NO_ERROR, getLastSyncTimeResult.lastSyncTime);
    }

    /**
     * Same order of checks as getLastSyncTime, but a logged-out user gets success with the DEFAULT
     * sync state.
     */
    public synchronized GetSyncStateResult getSyncState() {
        if (!AccountManager.getInstance().isLogin()) {
            // 未登陆的账号， not login, 返回init
            CloudSwitchLogger.e(TAG, "getSyncState not login");
            return new GetSyncStateResult(CloudKitError.NO_ERROR, CloudSyncState.DEFAULT.state);
        }
        Context context = AppContextHolder.getContext();
        CloudKitError versionResult = CloudKitSwitchCompatUtil.isSupportSwitch(context);
        if (!versionResult.isSuccess()) {
            return new GetSyncStateResult(versionResult);
        }
        GetSyncStateCacheResult getSyncSateCacheResult = CloudSwitchCacheDataSource.getSyncState(context, CloudKitSwitchConfig.getSyncStateKey());
        if (!getSyncSateCacheResult.isSuccess) {
            return new GetSyncStateResult(CloudKitError.createByFormat(CloudKitError.GET_SYNC_STATE_FAIL, getSyncSateCacheResult.errorMsg));
        }
        return new GetSyncStateResult(CloudKitError.NO_ERROR, getSyncSateCacheResult.cloudSyncState.state);
    }

    /**
     * The fallback to the old switch is tried only when the failure is exactly SWITCH_NOT_SUPPORT
     * and a compat object is registered; any other failure returns the version error directly.
     */
    public synchronized GetSyncSwitchResult getSyncSwitchCompat() {
        Context context = AppContextHolder.getContext();
        CloudKitError versionResult = CloudKitSwitchCompatUtil.isSupportSwitch(context);
        if (!versionResult.isSuccess()) {
            if ((versionResult.getBizErrorCode() == CloudBizError.SWITCH_NOT_SUPPORT.getCode())
                    && (CloudKitSwitchCompatUtil.getCloudOldSwitchCompat() != null)) {
                CloudSwitchLogger.w(TAG, "getSyncSwitchCompat fail " + versionResult);
                int oldSwitchState = CloudKitSwitchCompatUtil.getCloudOldSwitchCompat()
                        .getOldSyncSwitchState(context);
                CloudSwitchLogger.i(TAG, "getSyncSwitchCompat try getOldSyncSwitchState:" + oldSwitchState);
                // Unlike queryCloudOldSwitchCompat, this path does not check that the cloud app is
                // installed, and a value below CLOSE is not clamped: it makes the method return
                // the original version error.
                if (oldSwitchState >= SwitchState.CLOSE.state) {
                    return new GetSyncSwitchResult(CloudKitError.NO_ERROR, oldSwitchState);
                }
            } else {
                CloudSwitchLogger.e(TAG, "getSyncSwitchCompat error " + versionResult);
            }
            return new GetSyncSwitchResult(versionResult);
        }
        GetSwitchCacheResult getSwitchResult = CloudSwitchCacheDataSource.getSwitch(context, CloudKitSwitchConfig.getSyncSwitchName());
        // A failed store read becomes SWITCH_GET_SWITCH_FAIL carrying the store's message, with no
        // fallback to the old switch.
        if (!getSwitchResult.isSuccess) {
            return new GetSyncSwitchResult(CloudKitError.createByFormat(CloudKitError.SWITCH_GET_SWITCH_FAIL, getSwitchResult.errorMsg));
        }
        CloudKitSwitch syncSwitch = getSwitchResult.cloudSwitchState;
        GetSyncSwitchResult getSyncSwitchResult = new GetSyncSwitchResult(CloudKitError.NO_ERROR);
        // Stays CLOSE when a stored switch exists or when no compat object is registered; only a
        // missing stored switch plus a compat replaces it.
        int oldSwitchState = SwitchState.CLOSE.state;
        if (syncSwitch == null) {
            ICloudOldSwitchCompat oldSwitchCompat = CloudKitSwitchCompatUtil.getCloudOldSwitchCompat();
            if (oldSwitchCompat != null) {
                oldSwitchState = queryCloudOldSwitchCompat(context, oldSwitchCompat);
            }
        }
        CloudSwitchLogger.i(TAG, "getSyncSwitchCompat success " + syncSwitch);
        // No stored switch is reported with the old switch state, or CLOSE without one, and NO_ERROR.
        getSyncSwitchResult.switchState = syncSwitch == null ? oldSwitchState : syncSwitch.getSwitchState();
        return getSyncSwitchResult;
    }

    /**
     * Posts the first cache prime to a new switch handler, then registers an observer built with
     * that same handler, then hands a provider to SwitchConfigManager, so providers can be queried
     * before the posted prime has run.
     */
    public void initSwitchState() {
        Handler handler = CloudThreadPoolUtil.createSwitchHandler();
        handler.post(() -> {
            getAppSettingSyncSwitch();
        });
        CloudSwitchManager.getInstance().
                registerSyncSwitchObserver(AppContextHolder.getContext(), new CloudSyncSwitchObserver(handler) {
                    @Override
                    protected void onSyncSwitchChange(SwitchState switchState, boolean isChangeBySdk) {
                        CloudKitLog.warn(TAG, "switchState:" + switchState + " isChangeBySdk:" + isChangeBySdk);
                        // A change arriving before the cache has been primed is not recorded here;
                        // a later getSwitchMap call then primes from the store instead.
                        if (cacheSwitchResult != null) {
                            cacheSwitchResult.switchState = switchState.state;
                        }
                    }
                });
        SwitchConfigManager.getInstance().registerSwitchHandler(new SwitchStateProvider() {
            @Override
            public ArrayMap<String, Integer> getSwitchMap() {
                // Primes synchronously on the calling thread when the posted task has not yet run;
                // the two primes may both run, each replacing the whole object.
                if (cacheSwitchResult == null) {
                    getAppSettingSyncSwitch();
                }
                // A null state covers the unsupported, failed-read and nothing-stored outcomes
                // alike, so callers cannot tell them apart from the null map.
                if (cacheSwitchResult.switchState == null) {
                    return null;
                }
                ArrayMap<String, Integer> arrayMap = new ArrayMap<>();
                arrayMap.put(CloudKitSwitchConfig.getSyncSwitchName(), cacheSwitchResult.switchState);
                return arrayMap;
            }

            @Override
            public boolean isSwitchClose() {
                // Returns true only when a state is known and equals CLOSE; a null or empty map
                // gives false, so an unknown switch counts as not closed.
                ArrayMap<String, Integer> arrayMap = getSwitchMap();
                if (arrayMap != null && !arrayMap.isEmpty()) {
                    // The Integer from the map is unboxed against the int CLOSE value, so this
                    // compares numbers, not references.
                    return arrayMap.get(CloudKitSwitchConfig.getSyncSwitchName()) == SwitchState.CLOSE.state;
                }
                return false;
            }
        });
    }

    /**
     * Returns false without registering when the switch is unsupported; otherwise the observer is
     * tied to the configured sync switch name.
     */
    public boolean registerSyncSwitchObserver(Context context, CloudSyncSwitchObserver observer) {
        CloudKitError isSupportSwitch = CloudKitSwitchCompatUtil.isSupportSwitch(context);
        if (!isSupportSwitch.isSuccess()) {
            CloudSwitchLogger.e(TAG, "registerSyncSwitchObserver fail , because not support " + isSupportSwitch);
            return false;
        }
        return CloudSwitchCacheDataSource.registerSwitchObserver(context, CloudKitSwitchConfig.getSyncSwitchName(), observer);
    }

    /**
     * Writes the state first and only then the last sync time, so a failed time write leaves the
     * new state stored while SET_LAST_SYNC_TIME_FAIL is returned.
     */
    public synchronized CloudKitError setSyncState(CloudSyncState cloudSyncState) {
        Context context = AppContextHolder.getContext();
        CloudKitError versionResult = CloudKitSwitchCompatUtil.isSupportSwitch(context);
        if (!versionResult.isSuccess()) {
            CloudSwitchLogger.e(TAG, "setSyncState error cloudSyncState:" + cloudSyncState.state
                    + ", getCloudVersionResult:" + versionResult);
            return versionResult;
        }
        boolean setSyncStateResult = CloudSwitchCacheDataSource.setSyncState(context, CloudKitSwitchConfig.getSyncStateKey(), cloudSyncState);
        if (!setSyncStateResult) {
            CloudSwitchLogger.i(TAG, "setSyncState fail  " + cloudSyncState);
            return CloudKitError.SET_SYNC_STATE_FAIL;
        }
        // Any state other than DEFAULT stamps the current time, for example moving to a
        // non-DEFAULT state stores now; resetting to DEFAULT stores 0, which is what
        // getLastSyncTime then reports.
        if (cloudSyncState != CloudSyncState.DEFAULT) {
            long lastSyncTime = System.currentTimeMillis();
            boolean setLastSyncTimeResult = CloudSwitchCacheDataSource.setLastSyncTime(context, CloudKitSwitchConfig.getLastSyncTimeKey(), lastSyncTime);
            if (!setLastSyncTimeResult) {
                CloudSwitchLogger.i(TAG, "setLastSyncTime fail  " + lastSyncTime);
                return CloudKitError.SET_LAST_SYNC_TIME_FAIL;
            }
        } else {
            // The reset's result is not checked, so this branch still ends with NO_ERROR even if
            // the store refuses the 0.
            CloudSwitchCacheDataSource.setLastSyncTime(context, CloudKitSwitchConfig.getLastSyncTimeKey(), 0L);
        }
        return CloudKitError.NO_ERROR;
    }

    /**
     * Mirrors registerSyncSwitchObserver's support check, but passes only the observer to the
     * store, with no switch name.
     */
    public boolean unRegisterSwitchObserver(Context context, CloudSyncSwitchObserver observer) {
        CloudKitError isSupportSwitch = CloudKitSwitchCompatUtil.isSupportSwitch(context);
        if (!isSupportSwitch.isSuccess()) {
            CloudSwitchLogger.e(TAG, "unRegisterSwitchObserver fail , because not support " + isSupportSwitch);
            return false;
        }
        return CloudSwitchCacheDataSource.unRegisterSwitchObserver(context, observer);
    }

}
