/*
 * Bound Android service that exposes the cloud sync SDK to client processes through an
 * ICloudSyncInterface binder stub. Binding or rebinding reads two boolean extras from the intent.
 * One switches SDK network requests on or off. The other arms a one-shot user-data clear that the
 * next initCloud performs. Most stub methods log their arguments and hand the work to static
 * managers for transfer I/O, space, speed limits and metadata backup and recovery, and
 * asynchronous results go back to the caller through AIDL callback interfaces, several of them
 * tagged with the caller's requestId.
 */
package com.heytap.cloudkit.libsync.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;

import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libsync.bean.CloudApplySpaceRequest;
import com.heytap.cloudkit.libsync.helper.CloudClearDataHelper;
import com.heytap.cloudkit.libsync.init.CloudInitManager;
import com.heytap.cloudkit.libsync.io.CloudIOConfig;
import com.heytap.cloudkit.libsync.io.CloudIOFileListener;
import com.heytap.cloudkit.libsync.io.CloudIOLogger;
import com.heytap.cloudkit.libsync.io.CloudIOManager;
import com.heytap.cloudkit.libsync.io.limit.CloudSpeedLimitController;
import com.heytap.cloudkit.libsync.io.scheduler.CloudIOScheduler;
import com.heytap.cloudkit.libsync.io.scheduler.CloudRepeatTransferInterceptor;
import com.heytap.cloudkit.libsync.io.transfer.upload.CloudSpaceController;
import com.heytap.cloudkit.libsync.metadata.CloudMetaDataSyncMgr;
import com.heytap.cloudkit.libsync.metadata.track.CloudMetaDataTrack;
import com.heytap.cloudkit.libsync.space.CloudInfoQueryUtil;
import com.calvatro.AppContextHolder;
import com.calvatro.CloudHeaderInterceptor;
import com.calvatro.CloudKitLog;
import com.calvatro.CloudRequestConfig;
import com.calvatro.RefreshInterceptor;

/**
 * 跨进程通信的服务，云与应用的通信层
 */
public class CloudSyncService extends Service {
    private static final String TAG = "SyncServ";

    /**
     * 用户退出是否需要清除服务进程中的数据，true - 需要
     */
    public static final String BUNDLE_KEY_CLEAR_USERDATA = "key_clear_userdata";

    /**
     * 是否开启SDK发起请求，true- 开启
     */
    public static final String BUNDLE_KEY_ENABLE_NET_REQUEST = "key_enable_request";

    /**
     * Set from the bind intent on each onBind or onRebind and consumed by initCloud, which clears
     * user data only while this is true and then resets it to false, so one bind arms at most one
     * clear from initCloud.
     */
    private boolean isNeedClear = false;

    /**
     * Shared label fragments for the log lines built by the stub methods below.
     */
    private static final String LOG_LIMIT_ERROR_CODE = " limitErrorCode:";
    private static final String LOG_TAG_CLOUD_DATA_TYPE = ", cloudDataType:";
    private static final String LOG_TAG_ZONE = ", zone:";
    private static final String LOG_TAG_METADATA_TOTAL_COUNT = ", metaDataTotalCount:";
    /**
     * Format tail with two %s slots for stopType and bizSubErrorCode; callers concatenate it after
     * their own prefix, so the String.format arguments must list the prefix's values first and
     * these two last.
     */
    private static final String LOG_TAG_STOP_TYPE = "stopType = %s, bizSubErrorCode = %s";

    /**
     * 从Intent中获取boolean数据
     */
    private boolean getBooleanFromIntent(Intent intent, String key) {
        boolean result = false;
        // Returns false when the key is absent, and also when the intent or its extras bundle is
        // null: the exception is caught and logged with the key instead of propagating out of
        // onBind.
        try {
            result = intent.getExtras().getBoolean(key);
        } catch (Exception e) {
            CloudKitLog.info(TAG, "getDataFromIntent exception:" + key + ", " + e.getMessage());
        }
        return result;
    }

    /**
     * 同步数据信息
     */
    private void updateData(Intent intent) {
        // Both values are re-read on every bind, so a bind intent without these extras resets the
        // clear flag to false and writes false to CloudRequestConfig.
        isNeedClear = getBooleanFromIntent(intent, BUNDLE_KEY_CLEAR_USERDATA);
        boolean isEnableRequest = getBooleanFromIntent(intent, BUNDLE_KEY_ENABLE_NET_REQUEST);
        // The stub's setEnableRequest writes the same setting, so whichever call runs last
        // decides.
        CloudRequestConfig.setEnableRequest(isEnableRequest);
    }

    @Override
    public IBinder onBind(Intent intent) {
        CloudKitLog.info(TAG, "onBind");
        // Extras are applied before the stub is returned, so the clear flag is already set by the
        // time the client can call initCloud.
        updateData(intent);
        // Every binding client receives this same stub instance, so settings written through it
        // are shared across clients.
        return mStub;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        CloudKitLog.info(TAG, "onStart");
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CloudKitLog.info(TAG, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        CloudKitLog.info(TAG, "onCreate");
        super.onCreate();
    }

    @Override
    public void onRebind(Intent intent) {
        CloudKitLog.info(TAG, "onRebind");
        // A rebind applies the new intent's extras the same way as onBind.
        updateData(intent);
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        CloudKitLog.info(TAG, "onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        CloudKitLog.info(TAG, "onDestroy");
        super.onDestroy();
    }

    /**
     * Calls from other processes arrive on binder threads, not the main thread; each method mostly
     * writes static configuration or delegates to static managers, so its effects outlive the
     * individual call.
     */
    private ICloudSyncInterface.Stub mStub = new ICloudSyncInterface.Stub() {

        @Override
        public int getProcessId() throws RemoteException {
            // Returns the pid of the process hosting this service, letting a client see which
            // process actually serves its calls.
            return Process.myPid();
        }

        @Override
        public void setEnableRequest(boolean enabled) throws RemoteException {
            CloudRequestConfig.setEnableRequest(enabled);
        }

        @Override
        public void setForceSyncMark(boolean enabled) throws RemoteException {
            // Only toggles a flag on the header interceptor; nothing is sent from here.
            CloudHeaderInterceptor.setForceAllow(enabled);
        }

        @Override
        public void initCloud(String token, String pushId) throws RemoteException {
            CloudKitLog.info(TAG, "initCloud " + " + pid:" + Process.myPid() + ", isClearUserData: " + isNeedClear);
            // Expired transfer data is removed on every init, before the optional clear and before
            // the push id and token are stored.
            CloudIOManager.deleteExpireData();
            if (isNeedClear) {
                // Runs only when the latest bind asked for it; the flag is reset right away, so a
                // later initCloud on the same binding keeps the data.
                CloudClearDataHelper.clearUserDataInService();
                isNeedClear = false;
            }
            AppContextHolder.setPushId(pushId);
            RefreshInterceptor.setToken(token);
        }

        @Override
        public void clearUserStatus() throws RemoteException {
            // Clears user data unconditionally, unlike initCloud, and then asks the init manager
            // for a logout; the clear flag is left as it was.
            CloudClearDataHelper.clearUserDataInService();
            CloudInitManager.requestLogout();
        }

        @Override
        public void deleteAllTransferFiles() throws RemoteException {
            CloudIOLogger.i(TAG, "deleteAllTransferFiles");
            // Removes every transfer record regardless of file, data type, module or zone; the
            // variants below narrow this to one of those.
            CloudIOManager.deleteAllTransferFiles();
        }

        @Override
        public void setTraceId(String traceId) throws RemoteException {
            CloudHeaderInterceptor.setTraceId(traceId);
        }

        @Override
        public void setAppLifeCycleState(int state) throws RemoteException {
            // The state int is forwarded unchanged to the header interceptor, with no range check
            // here.
            CloudHeaderInterceptor.setProcState(state);
        }

        @Override
        public void registerPush(String pushId) throws RemoteException {
            CloudKitLog.info(TAG, "registerPush: " + pushId);
            // The push id is stored before the init request, so the push-triggered init is
            // requested only after the new id is in place.
            AppContextHolder.setPushId(pushId);
            CloudInitManager.requestInitOnPush();
        }

        @Override
        public void setParallelFileCount(final int count) throws RemoteException {
            CloudIOLogger.i(TAG, "setParallelFileCount parallelFileCount:" + count);
            // Writes the shared transfer config, so the count applies to transfers of every client
            // of this service, not only the caller's.
            AppContextHolder.getTransferConfig().setParallelFileCount(count);
        }

        @Override
        public void setParallelSliceCount(int count) throws RemoteException {
            CloudIOLogger.i(TAG, "setParallelSliceCount parallelSliceCount:" + count);
            AppContextHolder.getTransferConfig().setParallelSliceCount(count);
        }

        @Override
        public void setIOSpeedLimiter(final double limitPercent, final double minDownSpeed, final double minUpSpeed) throws RemoteException {
            CloudIOLogger.i(TAG, "setIOSpeedLimiter limitPercent:" + limitPercent
                    + ", minDownSpeed:" + minDownSpeed + ", minUpSpeed:" + minUpSpeed);
            // The minimum speed floors are written before the percentage limiter is switched on;
            // cancelIOSpeedLimiter reverses this by setting both floors to 0 and then cancelling
            // the limiter.
            CloudIOConfig.setSelfMinDownSpeed(minDownSpeed);
            CloudIOConfig.setSelfMinUpSpeed(minUpSpeed);
            CloudSpeedLimitController.getInstance().setAppSpeedLimiter(limitPercent);
        }

        @Override
        public void cancelIOSpeedLimiter() throws RemoteException {
            CloudIOLogger.i(TAG, "setIOSpeedLimiter cancelIOSpeedLimiter");
            CloudIOConfig.setSelfMinUpSpeed(0);
            CloudIOConfig.setSelfMinDownSpeed(0);
            CloudSpeedLimitController.getInstance().cancelAppSpeedLimiter();
        }

        @Override
        public void applySpace(final String requestId, final String module, final CloudDataType cloudDataType,
                               CloudApplySpaceRequest request, final ICloudApplySpaceInterface iCallback) throws RemoteException {
            // request.requestId is the space request's own id, logged next to the binder-level
            // requestId that tags the callback.
            CloudIOLogger.i(TAG, "requestId:" + requestId + ", module:" + module + ", SpaceRequestID:" + request.requestId);
            // The result arrives later through this lambda, and the caller's requestId is attached
            // so the client can match it to its call.
            CloudSpaceController.applySpace(module, cloudDataType, request, result -> {
                try {
                    iCallback.onResult(requestId, result);
                } catch (RemoteException e) {
                    // A RemoteException here, for example when the client process has died, is
                    // only logged: it is thrown inside the callback, where no caller is left to
                    // receive it.
                    CloudIOLogger.e(TAG, "applySpace failed " + e.getMessage());
                }
            });
        }

        @Override
        public void getCloudSpaceInfo(ICloudSpaceInfoInterface callback) throws RemoteException {
            // The client's AIDL callback is passed straight through, and the query utility reports
            // to it directly.
            CloudInfoQueryUtil.requestCloudSpaceInfo(callback);
        }

        @Override
        public void transferFile(final String requestId, CloudIOFile cloudIOFile, final CloudDataType cloudDataType,
                                 final ICloudIOFileInterface cloudIOFileInterface) throws RemoteException {
            // Log switches are reloaded from the app context before the first log line of this
            // request.
            CloudKitLog.loadSystemLogOpen(AppContextHolder.getAppContext());
            // Logging the remote binder lets the log lines of later callbacks be tied to the
            // client that asked.
            CloudKitLog.info(TAG, "transferFile requestId:" + requestId + " cloudIOFileInterface:" + cloudIOFileInterface + ", remoteBinder:" + cloudIOFileInterface.asBinder() + CloudIOLogger.getPrintLog(cloudDataType, cloudIOFile));
            // The listener wraps the client's AIDL callback: onProgress forwards each progress
            // value and onFinish the final error, both tagged with the caller's requestId.
            CloudIOManager.transferFile(cloudIOFile, cloudDataType, new CloudIOFileListener() {
                @Override
                public void onProgress(CloudIOFile ioFile, CloudDataType dataType, double prg) {
                    CloudKitLog.debug(TAG, "onProgress requestId:" + requestId + " progress:" + prg + ", " + CloudIOLogger.getPrintLog(cloudDataType, ioFile));
                    try {
                        cloudIOFileInterface.onProgress(requestId, ioFile, dataType, prg);
                    } catch (RemoteException e) {
                        // A failing remote call only produces a log line; the exception does not
                        // stop the transfer itself.
                        CloudKitLog.error(TAG, "onProgress exception " + e.getMessage() + ", " + CloudIOLogger.getPrintLog(cloudDataType, ioFile));
                    }
                }

                @Override
                public void onFinish(CloudIOFile ioFile, CloudDataType dataType, CloudKitError error) {
                    CloudKitLog.info(TAG, "onFinish requestId:" + requestId + " " + CloudIOLogger.getPrintLog(cloudDataType, ioFile));
                    try {
                        cloudIOFileInterface.onFinish(requestId, ioFile, dataType, error);
                    } catch (RemoteException e) {
                        CloudKitLog.error(TAG, "onFinish exception " + e.getMessage() + ", " + CloudIOLogger.getPrintLog(cloudDataType, ioFile));
                    }
                }
            });
        }

        @Override
        public void deleteTransferFile(CloudIOFile cloudIOFile, CloudDataType cloudDataType) throws RemoteException {
            CloudIOLogger.i(TAG, "deleteTransferFile " + CloudIOLogger.getPrintLog(cloudDataType, cloudIOFile));
            CloudIOManager.deleteTransferFile(cloudIOFile, cloudDataType);
        }

        @Override
        public void deleteTransferFilesByDataType(CloudDataType cloudDataType) throws RemoteException {
            CloudIOLogger.i(TAG, "deleteTransferFilesByDataType " + cloudDataType);
            CloudIOManager.deleteByDataType(cloudDataType);
        }

        @Override
        public void deleteTransferFilesByModuleZone(String module, String zone) throws RemoteException {
            CloudIOLogger.i(TAG, "deleteTransferFilesByModule module:" + module + ", zone:" + zone);
            CloudIOManager.deleteTransferFileByModuleZone(module, zone);
        }

        @Override
        public void deleteTransferFilesByModule(String module) throws RemoteException {
            CloudIOLogger.i(TAG, "deleteTransferFilesByModule module:" + module);
            // Uses the module-only overload of deleteTransferFileByModuleZone, with no zone given.
            CloudIOManager.deleteTransferFileByModuleZone(module);
        }

        @Override
        public void stopTransferFile(CloudIOFile cloudIOFile, CloudDataType cloudDataType, int stopType, int limitErrorCode) throws RemoteException {
            // stopType and limitErrorCode are forwarded as given, and CloudIOManager interprets
            // them.
            CloudIOLogger.i(TAG, "stop stopType:" + stopType + " " + cloudDataType + LOG_LIMIT_ERROR_CODE + limitErrorCode + ", " + CloudIOLogger.getPrintLog(cloudDataType, cloudIOFile));
            CloudIOManager.stopTransferFile(cloudIOFile, cloudDataType, stopType, limitErrorCode);
        }

        @Override
        public void stopTransferFilesByDataType(CloudDataType cloudDataType, int stopType, int limitErrorCode) throws RemoteException {
            CloudIOLogger.i(TAG, "stopTransferFilesByDataType stopType:" + stopType + LOG_LIMIT_ERROR_CODE
                    + limitErrorCode + LOG_TAG_CLOUD_DATA_TYPE + cloudDataType);
            CloudIOManager.stopTransferFilesByDataType(cloudDataType, stopType, limitErrorCode);
        }

        @Override
        public void stopTransferFilesByModuleZone(String module, String zone, int stopType, int limitErrorCode) throws RemoteException {
            CloudIOLogger.i(TAG, "stopTransferFilesByModuleZone stopType:" + stopType + LOG_LIMIT_ERROR_CODE
                    + limitErrorCode + ", module:" + module);
            CloudIOManager.stopTransferFilesByModuleZone(module, zone, stopType, limitErrorCode);
        }

        @Override
        public void stopTransferFilesByModule(String module, int stopType, int limitErrorCode) throws RemoteException {
            CloudIOLogger.i(TAG, "stopByModule stopType:" + stopType + LOG_LIMIT_ERROR_CODE + limitErrorCode + ", module:" + module);
            CloudIOManager.stopTransferFilesByModule(module, stopType, limitErrorCode);
        }

        @Override
        public void stopAllTransferFiles(int stopType, int limitErrorCode) throws RemoteException {
            CloudIOLogger.i(TAG, "stopAll stopType:" + stopType + LOG_LIMIT_ERROR_CODE + limitErrorCode);
            CloudIOManager.stopAllTransferFiles(stopType, limitErrorCode);
        }

        @Override
        public void queryTransferFilesLimited(final String requestId, String module, CloudDataType cloudDataType, final ICloudQueryIOInterface iCallback) throws RemoteException {
            // The fixed 50 goes to the scheduler's query along with module and data type, and the
            // results come back asynchronously and are forwarded with the caller's requestId; a
            // RemoteException from the client is only logged.
            CloudIOScheduler.getInstance().query(module, cloudDataType, 50, (error, ioFiles) -> {
                try {
                    iCallback.onResult(requestId, error, ioFiles);
                } catch (RemoteException e) {
                    CloudKitLog.error(TAG, "queryTransferFilesLimited onResult error " + e.getMessage());
                }
            });
        }


        @Override
        public void deleteRepeatRecords(CloudDataType cloudDataType) throws RemoteException {
            CloudIOLogger.i(TAG, "deleteRepeatRecords cloudDataType:" + cloudDataType);
            CloudRepeatTransferInterceptor.removeRecords(cloudDataType);
        }


        @Override
        public void deleteMetaDataBackupResponseFile(CloudDataType cloudDataType, String module, String zone) throws RemoteException {
            CloudKitLog.info(TAG, "deleteMetaDataBackupResponseFile");
            CloudMetaDataSyncMgr.deleteBackupResponseFile(cloudDataType, module, zone);
        }

        @Override
        public void startBackupMetaData(String module, String zone, String requestSource, CloudDataType cloudDataType, int recordTypeVersion, String requestId, ICloudBackupMetaDataInterface iCloudBackupMetaDataInterface) throws RemoteException {
            // As in transferFile, log switches are reloaded before this request logs.
            CloudKitLog.loadSystemLogOpen(AppContextHolder.getAppContext());
            CloudKitLog.info(TAG, "startBackupMetaData");
            // The backup is started before the tracking event is recorded; the tracking call reads
            // cloudDataType.getType(), so cloudDataType must not be null.
            CloudMetaDataSyncMgr.startBackup(module, zone, requestSource, cloudDataType, recordTypeVersion, requestId, iCloudBackupMetaDataInterface);
            CloudMetaDataTrack.startBackupMetaDataStubService(module, "CloudSyncService.startBackupMetaData", requestSource, cloudDataType.getType(), requestId);
        }

        @Override
        public void stopBackupMetaData(CloudDataType cloudDataType, String module, String zone, int stopType, int bizSubErrorCode) throws RemoteException {
            CloudKitLog.info(TAG, String.format("stopBackupMetaData, cloudDataType = %s, module = %s, zone = %s, " + LOG_TAG_STOP_TYPE, cloudDataType, module, zone, stopType, bizSubErrorCode));
            CloudMetaDataSyncMgr.stopBackup(cloudDataType, module, zone, stopType, bizSubErrorCode);
        }

        @Override
        public void stopBackupMetaDataByModule(CloudDataType cloudDataType, String module, int stopType,
                                               int bizSubErrorCode) throws RemoteException {
            CloudKitLog.info(TAG, String.format("stopBackupMetaDataByModule, cloudDataType = %s, module = %s, " + LOG_TAG_STOP_TYPE, cloudDataType, module, stopType, bizSubErrorCode));
            CloudMetaDataSyncMgr.stopBackupByModule(cloudDataType, module, stopType, bizSubErrorCode);
        }

        @Override
        public void stopBackupMetaDataByDataType(CloudDataType cloudDataType, int stopType, int bizSubErrorCode) throws RemoteException {
            CloudKitLog.info(TAG, String.format("stopBackupMetaDataByDataType, cloudDataType = %s, " + LOG_TAG_STOP_TYPE, cloudDataType, stopType, bizSubErrorCode));
            CloudMetaDataSyncMgr.stopBackupByDataType(cloudDataType, stopType, bizSubErrorCode);
        }

        @Override
        public void stopAllBackupMetaData(int stopType, int bizSubErrorCode) throws RemoteException {
            CloudKitLog.info(TAG, String.format("stopAllBackupMetaData, " + LOG_TAG_STOP_TYPE, stopType, bizSubErrorCode));
            CloudMetaDataSyncMgr.stopAllBackup(stopType, bizSubErrorCode);
        }

        @Override
        public void startRecoveryMetaData(String module, String zone, String requestSource, CloudDataType cloudDataType, int recordTypeVersion, ICloudRecoveryMetaDataInterface iCloudRecoveryMetaDataInterface) throws RemoteException {
            CloudKitLog.loadSystemLogOpen(AppContextHolder.getAppContext());
            CloudKitLog.info(TAG, "startRecoveryMetaData");
            // Unlike startBackupMetaData, recovery takes no requestId, and its tracking event is
            // recorded without one.
            CloudMetaDataSyncMgr.startRecovery(module, zone, requestSource, cloudDataType, recordTypeVersion, iCloudRecoveryMetaDataInterface);
            CloudMetaDataTrack.startRecoveryMetaDataStubService(module, "CloudSyncService.startRecoveryMetaData", requestSource, cloudDataType.getType());
        }

        @Override
        public CloudMetaDataServerCount getMetaDataServerCount(String module, String zone,
                                           String requestSource, CloudDataType cloudDataType,
                                           int highRecordMetaVersion) throws RemoteException {
            CloudKitLog.info(TAG, String.format("getMetaDataServerCount, module = %s, zone = %s, requestSource = %s, cloudDataType = %s, recordTypeVersion = %s", module, zone, requestSource, cloudDataType, highRecordMetaVersion));
            // Unlike the callback-based start methods, the count comes back in the binder reply,
            // so the client's call lasts until getServerCount returns.
            return CloudMetaDataSyncMgr.getServerCount(module, zone, requestSource, cloudDataType, highRecordMetaVersion);
        }

        @Override
        public void deleteMetaDataRecoveryResponseFile(CloudDataType cloudDataType, String module, String zone) throws RemoteException {
            CloudKitLog.info(TAG, "deleteMetaDataRecoveryResponseFile");
            CloudMetaDataSyncMgr.deleteRecoveryResponseFile(cloudDataType, module, zone);
        }

        @Override
        public void completeRecoveryMetaData(String module, String zone, boolean isSuccessRecovery, CloudDataType cloudDataType, long metaDataTotalCount) throws RemoteException {
            CloudKitLog.info(TAG, "completeRecoveryMetaData module:" + module + ", zone:" + zone + ", isSuccess:" + isSuccessRecovery
                    + LOG_TAG_CLOUD_DATA_TYPE + cloudDataType
                    + LOG_TAG_METADATA_TOTAL_COUNT + metaDataTotalCount);
            // Completion passes on the client's success flag and total count, while the tracking
            // event records only the success flag and the data type.
            CloudMetaDataSyncMgr.completeRecovery(module, zone, isSuccessRecovery, cloudDataType, metaDataTotalCount);
            CloudMetaDataTrack.completeRecoveryMetaDataStubService("CloudSyncService.completeRecoveryMetaData", isSuccessRecovery, cloudDataType.getType());
        }

        @Override
        public void clearSysVersion(String module, String zone, CloudDataType cloudDataType) throws RemoteException {
            CloudKitLog.info(TAG, "clearSysVersion module:" + module
                    + LOG_TAG_ZONE + zone
                    + LOG_TAG_CLOUD_DATA_TYPE + cloudDataType);
            // This method and its ByModule and ByDataType variants apply the same clear to module
            // and zone, to module, or to data type, and each records a tracking event under its
            // own source label.
            CloudMetaDataSyncMgr.clearSysVersion(module, zone, cloudDataType);
            CloudMetaDataTrack.clearSysVersionStubService("CloudSyncService.clearSysVersion", cloudDataType.getType());
        }

        @Override
        public void clearSysVersionByModule(String module, CloudDataType cloudDataType) throws RemoteException {
            CloudKitLog.info(TAG, "clearSysVersionByModule module:" + module
                    + LOG_TAG_CLOUD_DATA_TYPE + cloudDataType);
            CloudMetaDataSyncMgr.clearSysVersionByModule(module, cloudDataType);
            CloudMetaDataTrack.clearSysVersionStubService("CloudSyncService.clearSysVersionByModule", cloudDataType.getType());
        }

        @Override
        public void clearSysVersionByDataType(CloudDataType cloudDataType) throws RemoteException {
            CloudKitLog.info(TAG, "clearSysVersionByDataType cloudDataType:" + cloudDataType);
            CloudMetaDataSyncMgr.clearSysVersionByDataType(cloudDataType);
            CloudMetaDataTrack.clearSysVersionStubService("CloudSyncService.clearSysVersionByDataType", cloudDataType.getType());
        }

        @Override
        public void stopRecoveryMetaData(CloudDataType cloudDataType, String module, String zone, int stopType, int bizSubErrorCode) throws RemoteException {
            CloudKitLog.info(TAG, String.format("stopRecoveryMetaData, cloudDataType = %s, module = %s, zone = %s, " + LOG_TAG_STOP_TYPE, cloudDataType, module, zone, stopType, bizSubErrorCode));
            CloudMetaDataSyncMgr.stopRecovery(cloudDataType, module, zone, stopType, bizSubErrorCode);
        }

        @Override
        public void stopRecoveryMetaDataByModule(CloudDataType cloudDataType, String module, int stopType,
                                                 int bizSubErrorCode) throws RemoteException {
            CloudKitLog.info(TAG, String.format("stopRecoveryMetaDataByModule, cloudDataType = %s, module = %s, " + LOG_TAG_STOP_TYPE, cloudDataType, module, stopType, bizSubErrorCode));
            CloudMetaDataSyncMgr.stopRecoveryByModule(cloudDataType, module, stopType, bizSubErrorCode);
        }

        @Override
        public void stopRecoveryMetaDataByDataType(CloudDataType cloudDataType, int stopType, int bizSubErrorCode) throws RemoteException {
            CloudKitLog.info(TAG, String.format("stopRecoveryMetaDataByDataType, cloudDataType = %s, " + LOG_TAG_STOP_TYPE, cloudDataType, stopType, bizSubErrorCode));
            CloudMetaDataSyncMgr.stopRecoveryByDataType(cloudDataType, stopType, bizSubErrorCode);
        }

        @Override
        public void stopAllRecoveryMetaData(int stopType, int bizSubErrorCode) throws RemoteException {
            CloudKitLog.info(TAG, String.format("stopAllRecoveryMetaData, " + LOG_TAG_STOP_TYPE, stopType, bizSubErrorCode));
            CloudMetaDataSyncMgr.stopAllRecovery(stopType, bizSubErrorCode);
        }

        @Override
        public void stopAllBackupAndRecoveryMetaData(int stopType, int bizSubErrorCode) throws RemoteException {
            CloudKitLog.info(TAG, String.format("stopAllBackupAndRecoveryMetaData, " + LOG_TAG_STOP_TYPE, stopType, bizSubErrorCode));
            // Stops both backup and recovery in one manager call with the same stopType and
            // bizSubErrorCode.
            CloudMetaDataSyncMgr.stopAllBackupAndRecovery(stopType, bizSubErrorCode);
        }
    };
}
