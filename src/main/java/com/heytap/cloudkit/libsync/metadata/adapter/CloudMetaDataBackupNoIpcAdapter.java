/*
 * Serves the backup engine a window of the in-memory records one batch at a time and collects the
 * server's per-batch answers. The engine calls init, then checkInputDataSource. After that, for
 * each batch, it calls prepareNextBackup to move the window, then obtainBatchUploadList, then
 * saveBatchResponseData. The results collected across all batches go to the callback in one
 * onSuccess.
 */
package com.heytap.cloudkit.libsync.metadata.adapter;

import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libsync.ext.ICloudBackupMetaData;
import com.heytap.cloudkit.libsync.metadata.helper.MetaDataFileHelper;
import com.heytap.cloudkit.libsync.metadata.track.CloudMetaDataTrack;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudBackupResponseData;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudBackupResponseErrorRecord;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudBackupResponseRecord;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudMetaDataRecord;
import com.heytap.cloudkit.libsync.service.CloudDataType;

import java.util.ArrayList;
import java.util.List;

/**
 * Backs up records handed over in memory, batch by batch, and gives the records the server
 * accepted and refused to the caller's callback in one answer.
 */
public class CloudMetaDataBackupNoIpcAdapter implements ICloudMetaDataBackupAction {
    private final String module;
    private final String zone;
    private final String requestSource;
    private final CloudDataType cloudDataType;
    private final int recordTypeVersion;
    private final List<CloudMetaDataRecord> records;
    private final ICloudBackupMetaData callback;

    /**
     * These lists build up across all batches, and only init empties them.
     */
    private final List<CloudBackupResponseRecord> successRecords = new ArrayList<>();
    private final List<CloudBackupResponseErrorRecord> errorRecords = new ArrayList<>();
    /**
     * The half-open window [batchStart, batchEnd) is the current batch. Both ends start at 0, so a
     * batch read before the first prepareNextBackup is empty.
     */
    private int batchCount;
    private int batchStart;
    private int batchEnd;

    public CloudMetaDataBackupNoIpcAdapter(String module, String zone, String requestSource, CloudDataType cloudDataType,
                                           int recordTypeVersion, List<CloudMetaDataRecord> records,
                                           ICloudBackupMetaData callback) {
        this.module = module;
        this.zone = zone;
        this.requestSource = requestSource;
        this.cloudDataType = cloudDataType;
        this.recordTypeVersion = recordTypeVersion;
        this.records = records;
        this.callback = callback;
    }

    @Override
    public void init(int batchCount) {
        // A batch count below 1 is raised to 1; with 0 the window would never move forward.
        this.batchCount = Math.max(1, batchCount);
        this.batchStart = 0;
        this.batchEnd = 0;
        successRecords.clear();
        errorRecords.clear();
    }

    @Override
    public CloudKitError checkInputDataSource() {
        // A null list is refused here, and later steps rely on that, because prepareNextBackup and
        // obtainBatchUploadList read records without a null check.
        return records == null || records.isEmpty() ? CloudKitError.ERROR_INPUT_PARAM : CloudKitError.NO_ERROR;
    }

    @Override
    public CloudKitError obtainBatchUploadList(List<CloudMetaDataRecord> batchList) {
        // The caller's list is emptied first, so it holds only this batch and never leftovers from
        // the last one.
        batchList.clear();
        // addAll copies the sublist view's elements, so the batch list does not depend on the
        // window changing afterwards.
        batchList.addAll(records.subList(batchStart, batchEnd));
        return CloudKitError.NO_ERROR;
    }

    @Override
    public CloudKitError saveBatchResponseData(CloudBackupResponseData responseData) {
        // A null answer, or one with a null part, adds nothing and is still reported as success.
        if (responseData != null) {
            if (responseData.getSuccessRecords() != null) {
                successRecords.addAll(responseData.getSuccessRecords());
            }
            if (responseData.getErrorRecords() != null) {
                errorRecords.addAll(responseData.getErrorRecords());
            }
        }
        return CloudKitError.NO_ERROR;
    }

    @Override
    public void prepareNextBackup() {
        // The window slides forward one batch and is clamped to the list size. For example, with 5
        // records and a batch count of 2, the windows are [0,2), [2,4), [4,5) and then the empty
        // [5,5).
        batchStart = batchEnd;
        batchEnd = Math.min(records.size(), batchStart + batchCount);
    }

    @Override
    public void onError(CloudKitError error) {
        callback.onError(cloudDataType, error);
    }

    @Override
    public void onSuccess() {
        // The adapter's own success list is passed, so a later init clears the list the callback
        // was given. The error records are converted to the caller-facing error type first.
        callback.onSuccess(cloudDataType, successRecords, MetaDataFileHelper.convertToBizBackupResponseError(errorRecords));
    }

    @Override
    public void afterSuccess(String methodName) {
        // Tracks the successful records under the given method name, passing an empty string as
        // the third argument.
        CloudMetaDataTrack.startBackupMetaDataSuccessData(methodName, successRecords, "", cloudDataType.getType());
    }

    public String getModule() {
        return module;
    }

    public String getZone() {
        return zone;
    }

    public String getRequestSource() {
        return requestSource;
    }

    public int getRecordTypeVersion() {
        return recordTypeVersion;
    }
}
