/*
 * Collects every operation the sync service offers the app in one interface: setup and account
 * state, transfer tuning, file transfer with its stop and delete calls, cloud space, and the
 * backup and recovery of record metadata. Long operations take a callback interface and return
 * nothing, so their outcome arrives only through that callback; getProcessId and
 * getMetaDataServerCount are the calls that answer directly. A caller gets the implementation with
 * Stub.asInterface on the service's binder and then calls it like any Java object, on its own
 * thread.
 */
package com.heytap.cloudkit.libsync.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import com.heytap.cloudkit.libsync.bean.CloudApplySpaceRequest;
import android.os.RemoteException;

/**
 * Binder interface of CloudSyncService: init, file transfer, space, and metadata backup and recovery.
 * The service runs in the app's process, so a binder always resolves to its local Stub.
 */
public interface ICloudSyncInterface extends IInterface {
    int getProcessId() throws RemoteException;

    void setEnableRequest(boolean enabled) throws RemoteException;

    void setForceSyncMark(boolean enabled) throws RemoteException;

    void initCloud(String token, String pushId) throws RemoteException;

    void clearUserStatus() throws RemoteException;

    void deleteAllTransferFiles() throws RemoteException;

    void setTraceId(String traceId) throws RemoteException;

    void setAppLifeCycleState(int state) throws RemoteException;

    void registerPush(String pushId) throws RemoteException;

    void setParallelFileCount(int count) throws RemoteException;

    void setParallelSliceCount(int count) throws RemoteException;

    /**
     * All three limiter values are set together in one call; cancelIOSpeedLimiter below is its
     * counterpart.
     */
    void setIOSpeedLimiter(double limitPercent, double minDownSpeed, double minUpSpeed) throws RemoteException;

    void cancelIOSpeedLimiter() throws RemoteException;

    /**
     * The outcome comes back only through iCallback.onResult, which also carries a request id;
     * this method itself returns nothing.
     */
    void applySpace(String requestId, String module, CloudDataType cloudDataType, CloudApplySpaceRequest request, ICloudApplySpaceInterface iCallback) throws RemoteException;

    void getCloudSpaceInfo(ICloudSpaceInfoInterface callback) throws RemoteException;

    /**
     * Progress and the end of this transfer reach cloudIOFileInterface, whose calls carry the same
     * request id, file and data type as passed here.
     */
    void transferFile(String requestId, CloudIOFile cloudIOFile, CloudDataType cloudDataType, ICloudIOFileInterface cloudIOFileInterface) throws RemoteException;

    /**
     * The delete calls cover one file, a data type, a module and zone, or a module;
     * deleteAllTransferFiles above covers every transfer.
     */
    void deleteTransferFile(CloudIOFile cloudIOFile, CloudDataType cloudDataType) throws RemoteException;

    void deleteTransferFilesByDataType(CloudDataType cloudDataType) throws RemoteException;

    void deleteTransferFilesByModuleZone(String module, String zone) throws RemoteException;

    void deleteTransferFilesByModule(String module) throws RemoteException;

    /**
     * The stop calls narrow from one file, to a module and zone, to a module, to a data type, to
     * every transfer, and each takes the same stopType and limitErrorCode pair.
     */
    void stopTransferFile(CloudIOFile cloudIOFile, CloudDataType cloudDataType, int stopType, int limitErrorCode) throws RemoteException;

    void stopTransferFilesByDataType(CloudDataType cloudDataType, int stopType, int limitErrorCode) throws RemoteException;

    void stopTransferFilesByModuleZone(String module, String zone, int stopType, int limitErrorCode) throws RemoteException;

    void stopTransferFilesByModule(String module, int stopType, int limitErrorCode) throws RemoteException;

    void stopAllTransferFiles(int stopType, int limitErrorCode) throws RemoteException;

    /**
     * Matching transfer files come back as one list in iCallback.onResult, along with a
     * CloudKitError and the request id.
     */
    void queryTransferFilesLimited(String requestId, String module, CloudDataType cloudDataType, ICloudQueryIOInterface iCallback) throws RemoteException;

    void deleteRepeatRecords(CloudDataType cloudDataType) throws RemoteException;

    void deleteMetaDataBackupResponseFile(CloudDataType cloudDataType, String module, String zone) throws RemoteException;

    void startBackupMetaData(String module, String zone, String requestSource, CloudDataType cloudDataType, int recordTypeVersion, String requestId, ICloudBackupMetaDataInterface iCloudBackupMetaDataInterface) throws RemoteException;

    /**
     * Backup stops narrow from a module and zone, to a module, to a data type, to all backups, and
     * pass bizSubErrorCode where the transfer stops pass limitErrorCode.
     */
    void stopBackupMetaData(CloudDataType cloudDataType, String module, String zone, int stopType, int bizSubErrorCode) throws RemoteException;

    void stopBackupMetaDataByModule(CloudDataType cloudDataType, String module, int stopType, int bizSubErrorCode) throws RemoteException;

    void stopBackupMetaDataByDataType(CloudDataType cloudDataType, int stopType, int bizSubErrorCode) throws RemoteException;

    void stopAllBackupMetaData(int stopType, int bizSubErrorCode) throws RemoteException;

    /**
     * Recovery reports through its own callback interface and takes no request id;
     * completeRecoveryMetaData is the separate call that takes its success flag and total count.
     */
    void startRecoveryMetaData(String module, String zone, String requestSource, CloudDataType cloudDataType, int recordTypeVersion, ICloudRecoveryMetaDataInterface iCloudRecoveryMetaDataInterface) throws RemoteException;

    /**
     * Answers directly as the return value rather than through a callback, and takes
     * highRecordMetaVersion where the start calls take recordTypeVersion.
     */
    CloudMetaDataServerCount getMetaDataServerCount(String module, String zone, String requestSource, CloudDataType cloudDataType, int highRecordMetaVersion) throws RemoteException;

    void deleteMetaDataRecoveryResponseFile(CloudDataType cloudDataType, String module, String zone) throws RemoteException;

    void completeRecoveryMetaData(String module, String zone, boolean isSuccessRecovery, CloudDataType cloudDataType, long metaDataTotalCount) throws RemoteException;

    void clearSysVersion(String module, String zone, CloudDataType cloudDataType) throws RemoteException;

    void clearSysVersionByModule(String module, CloudDataType cloudDataType) throws RemoteException;

    void clearSysVersionByDataType(CloudDataType cloudDataType) throws RemoteException;

    void stopRecoveryMetaData(CloudDataType cloudDataType, String module, String zone, int stopType, int bizSubErrorCode) throws RemoteException;

    void stopRecoveryMetaDataByModule(CloudDataType cloudDataType, String module, int stopType, int bizSubErrorCode) throws RemoteException;

    void stopRecoveryMetaDataByDataType(CloudDataType cloudDataType, int stopType, int bizSubErrorCode) throws RemoteException;

    void stopAllRecoveryMetaData(int stopType, int bizSubErrorCode) throws RemoteException;

    void stopAllBackupAndRecoveryMetaData(int stopType, int bizSubErrorCode) throws RemoteException;

    abstract class Stub extends Binder implements ICloudSyncInterface {
        private static final String DESCRIPTOR = "com.heytap.cloudkit.libsync.service.ICloudSyncInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local interface of the binder, or null when it serves another interface. */
        public static ICloudSyncInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ICloudSyncInterface ? (ICloudSyncInterface) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
