package com.heytap.cloudkit.libsync.metadata.adapter;

import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudBackupResponseData;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudMetaDataRecord;

import java.util.List;

/**
 * Interface that define the action for meta data backup: where the records come from and where
 * the server's answers go.
 */
public interface ICloudMetaDataBackupAction {

    /**
     * meta data backup params and basic info init
     *
     * @param batchCount records per uploaded batch
     */
    void init(int batchCount);

    /**
     * @return NO_ERROR when there are records to back up
     */
    CloudKitError checkInputDataSource();

    /**
     * fills batchList with the records of the next batch; an empty list ends the backup
     */
    CloudKitError obtainBatchUploadList(List<CloudMetaDataRecord> batchList);

    /**
     * process response data of one batch from server
     */
    CloudKitError saveBatchResponseData(CloudBackupResponseData responseData);

    /**
     * moves on to the next batch
     */
    void prepareNextBackup();

    /**
     * process error from server or local
     */
    void onError(CloudKitError error);

    /**
     * every batch is backed up
     */
    void onSuccess();

    /**
     * do something when the whole backup finished
     */
    void afterSuccess(String methodName);
}
