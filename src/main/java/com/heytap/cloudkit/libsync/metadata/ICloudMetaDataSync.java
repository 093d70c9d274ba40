/*
 * Drives metadata sync for the app's records. Each backup or recovery is keyed by data type,
 * module and zone, and the caller supplies an action adapter that feeds and receives the records.
 * completeRecovery reports the end of a recovery, including whether metadata was found and how
 * many records there were. The clear and stop methods come in widening scopes: one module and
 * zone, a whole module, a whole data type, or everything. Every stop call takes a stop reason and
 * an inner code, which are passed along as the cause.
 */
package com.heytap.cloudkit.libsync.metadata;

import com.heytap.cloudkit.libsync.metadata.adapter.ICloudMetaDataBackupAction;
import com.heytap.cloudkit.libsync.metadata.adapter.ICloudMetaDataRecoveryAction;
import com.heytap.cloudkit.libsync.service.CloudDataType;
import com.heytap.cloudkit.libsync.service.CloudMetaDataServerCount;

/**
 * Metadata sync engine: backup and recovery of records by module and zone, the server's record
 * count, the stored sysVersion, and stopping running work.
 */
public interface ICloudMetaDataSync {
    void clearSysVersion(String module, String zone, CloudDataType cloudDataType);

    void clearSysVersionByDataType(CloudDataType cloudDataType);

    void clearSysVersionByModule(String module, CloudDataType cloudDataType);

    void completeRecovery(String module, String zone, boolean hasMetaData, CloudDataType cloudDataType, long metaDataTotalCount);

    CloudMetaDataServerCount getServerCount(String module, String zone, String requestSource, CloudDataType cloudDataType, int apiVersion);

    void startBackup(String module, String zone, String requestSource, CloudDataType cloudDataType, int apiVersion,
                     ICloudMetaDataBackupAction backupAction);

    void startRecovery(String module, String zone, String requestSource, CloudDataType cloudDataType, int apiVersion,
                       ICloudMetaDataRecoveryAction recoveryAction);

    /**
     * Stops at the widest scope: every backup, whatever its data type, module or zone.
     */
    void stopAllBackup(int stopReason, int innerCode);

    void stopAllBackupAndRecovery(int stopReason, int innerCode);

    void stopAllRecovery(int stopReason, int innerCode);

    void stopBackup(CloudDataType cloudDataType, String module, String zone, int stopReason, int innerCode);

    void stopBackupByDataType(CloudDataType cloudDataType, int stopReason, int innerCode);

    void stopBackupByModule(CloudDataType cloudDataType, String module, int stopReason, int innerCode);

    void stopRecovery(CloudDataType cloudDataType, String module, String zone, int stopReason, int innerCode);

    void stopRecoveryByDataType(CloudDataType cloudDataType, int stopReason, int innerCode);

    void stopRecoveryByModule(CloudDataType cloudDataType, String module, int stopReason, int innerCode);
}
