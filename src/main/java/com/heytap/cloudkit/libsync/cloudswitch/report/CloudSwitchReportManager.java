/*
 * Uploads the state of the sync switch to the server and keeps a provider-backed marker that
 * records whether the last upload succeeded, so a failed upload can be retried later. A lazily
 * created singleton registers itself as a network listener. On the first network connection it
 * re-reports the cached switch state without checking the marker. reportUnSyncSwitch retries only
 * when the user is logged in and the marker still reads NO_SYNC. Both paths end in the
 * synchronized reportImpl, which writes NO_SYNC before the upload and SYNCED only after the upload
 * succeeds.
 */
package com.heytap.cloudkit.libsync.cloudswitch.report;

import com.heytap.cloudkit.libsync.cloudswitch.bean.CloudSwitchState;
import com.heytap.cloudkit.libsync.cloudswitch.bean.CloudSwitchSyncType;
import com.heytap.cloudkit.libsync.cloudswitch.bean.SetSwitchStateResult;
import com.heytap.cloudkit.libsync.cloudswitch.config.CloudKitSwitchConfig;
import com.heytap.cloudkit.libsync.cloudswitch.datasource.CloudSwitchCacheDataSource;
import com.heytap.cloudkit.libsync.cloudswitch.datasource.GetSwitchCacheResult;
import com.heytap.cloudkit.libsync.cloudswitch.datasource.http.CloudHttpSwitchRepository;
import com.heytap.cloudkit.libsync.cloudswitch.log.CloudSwitchLogger;
import com.heytap.cloudkit.libsync.service.CloudDataType;
import com.calvatro.AccountManager;
import com.calvatro.AppContextHolder;
import com.calvatro.CloudSpManager;
import com.calvatro.NetworkStateMonitor;
import com.calvatro.CloudThreadPoolUtil;

public class CloudSwitchReportManager implements NetworkStateMonitor.NetworkChangeListener {

    private static final String TAG = "CloudSwitchReportManager";

    /**
     * Holder-class idiom: the instance is built on the first call, and building it also registers
     * the network listener.
     */
    public static CloudSwitchReportManager getInstance() {
        return CloudSwitchReportManager.Holder.cloudSwitchReportManager;
    }

    /**
     * Stays true until the first onNetConnected has run its report, so later connections do not
     * trigger another report.
     */
    private boolean isOnNetConnectedReport = true;

    private CloudSwitchReportManager() {
        init();
    }

    private void init() {
        NetworkStateMonitor.addListener(this);
    }

    /**
     * Returns true only when the user is logged in and the stored sync type equals NO_SYNC. When
     * nothing is stored, the read falls back to -1.
     */
    private boolean needSyncSwitchReport() {

        boolean mIsLogin = AccountManager.getInstance().isLogin();
        if (!mIsLogin) {
            CloudSwitchLogger.w(TAG, "needSyncSwitchReport not login");
            return false;
        }

        int cloudSwitchSyncType = CloudSpManager.getInstance().getIntFromProvider(CloudKitSwitchConfig.getSyncSwitchName() , CloudDataType.PRIVATE , -1);
        CloudSwitchLogger.i(TAG, "needSyncSwitchReport syncType:" + cloudSwitchSyncType);
        return cloudSwitchSyncType == CloudSwitchSyncType.NO_SYNC.getSyncType();
    }

    /**
     * Writes the marker only when the state belongs to the configured sync switch and ignores
     * other switch names. Any exception, such as one from a null state, is logged and swallowed,
     * so the upload still goes ahead.
     */
    private void setSyncSwitchNeedReport(CloudSwitchState cloudSwitchState , CloudSwitchSyncType cloudSwitchSyncType){
        try {
            if(CloudKitSwitchConfig.getSyncSwitchName().equals(cloudSwitchState.getSwitchName())){
                CloudSpManager.getInstance().setIntToProvider(CloudKitSwitchConfig.getSyncSwitchName() , cloudSwitchSyncType.getSyncType() , CloudDataType.PRIVATE);
                CloudSwitchLogger.i(TAG, "setSyncSwitchNeedReport cloudSwitchSyncType:" + cloudSwitchSyncType.getSyncType() + " cloudSwitchState:" + cloudSwitchState);
            }
        }catch (Exception e){
            CloudSwitchLogger.e(TAG, "setSyncSwitchNeedReport exception :" + e.getMessage());
        }
    }

    @Override
    public void onNetChange(int netActive) {

    }

    @Override
    public void onNetConnected() {
        // Passing true skips the login and marker checks, so the cached state is uploaded even if
        // it was already marked SYNCED.
        if (isOnNetConnectedReport) {
            CloudSwitchLogger.i(TAG, "onNetConnected reportUnSyncSwitchImpl");
            reportUnSyncSwitchImpl(true);
            isOnNetConnectedReport = false;
        }
    }

    public void report(CloudSwitchState cloudSwitchState) {
        // Runs the upload on the network pool, so the caller returns at once.
        CloudThreadPoolUtil.executeNet(() -> reportImpl(cloudSwitchState));
    }

    /**
     * Writing NO_SYNC first means that if the upload fails or is cut short, the marker still reads
     * NO_SYNC and a later reportUnSyncSwitch retries it. Synchronizing on the singleton keeps
     * concurrent reports from interleaving their marker writes.
     */
    public synchronized void reportImpl(CloudSwitchState cloudSwitchState) {
        CloudSwitchLogger.i(TAG, "reportImpl start " + cloudSwitchState);
        setSyncSwitchNeedReport(cloudSwitchState , CloudSwitchSyncType.NO_SYNC);
        SetSwitchStateResult setSwitchStateResult = CloudHttpSwitchRepository.uploadSwitchState(cloudSwitchState);
        if (setSwitchStateResult.getCloudKitError().isSuccess()) {
            CloudSwitchLogger.i(TAG, "reportImpl success " + cloudSwitchState);
            setSyncSwitchNeedReport(cloudSwitchState , CloudSwitchSyncType.SYNCED);
        } else {
            CloudSwitchLogger.e(TAG, "reportImpl error " + setSwitchStateResult.getCloudKitError() + " " + cloudSwitchState);
        }
    }


    public void reportUnSyncSwitch() {
        CloudThreadPoolUtil.executeNet(() -> {
            // Catches exceptions so that a failed cache read or upload on the pool thread is only
            // logged.
            try {
                reportUnSyncSwitchImpl(false);
            } catch (Exception e) {
                CloudSwitchLogger.e(TAG, "reportUnSyncSwitch exception " + e.getMessage());
            }
        });
    }


    public synchronized void reportUnSyncSwitchImpl(boolean isOnNetConnected) {

        if (!isOnNetConnected && !needSyncSwitchReport()) {
            CloudSwitchLogger.i(TAG, "reportUnSyncSwitch no need report ");
            return;
        }

        // Uploads the cached state of the configured sync switch. If the cache read fails or
        // returns no state, nothing is uploaded and the marker is left unchanged.
        GetSwitchCacheResult getSwitchCacheResult = CloudSwitchCacheDataSource.getSwitch(AppContextHolder.getContext() , CloudKitSwitchConfig.getSyncSwitchName());
        if(!getSwitchCacheResult.isSuccess){
            CloudSwitchLogger.e(TAG, "reportUnSyncSwitches getSwitchCacheResult fail " + getSwitchCacheResult.errorMsg);
            return;
        }

        CloudSwitchState cloudSwitchState = getSwitchCacheResult.cloudSwitchState;
        if (null == cloudSwitchState) {
            CloudSwitchLogger.e(TAG, "reportUnSyncSwitches cloudSwitchState is null ");
            return;
        }

        reportImpl(cloudSwitchState);
    }

    private static class Holder {
        private static final CloudSwitchReportManager cloudSwitchReportManager = new CloudSwitchReportManager();
    }

}
