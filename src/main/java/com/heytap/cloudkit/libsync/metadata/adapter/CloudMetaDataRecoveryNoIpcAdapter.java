/*
 * Collects the records of one recovery in memory. init empties the list, each
 * saveBatchResponseData appends one batch's records, and onSuccess hands the whole list with the
 * server counts to the callback. onError passes the error straight through. The constructor values
 * are kept for the getters, but only cloudDataType and callback are used by the action methods.
 */
package com.heytap.cloudkit.libsync.metadata.adapter;

import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libsync.ext.ICloudRecoveryMetaData;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudMetaDataRecord;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudRecoveryResponseData;
import com.heytap.cloudkit.libsync.service.CloudDataType;

import java.util.ArrayList;
import java.util.List;

/**
 * Gathers the records of a recovery in memory and gives them to the caller's callback in one
 * answer, with whether the server holds more.
 */
public class CloudMetaDataRecoveryNoIpcAdapter implements ICloudMetaDataRecoveryAction {
    private final String module;
    private final String zone;
    private final String requestSource;
    private final CloudDataType cloudDataType;
    private final int recordTypeVersion;
    private final ICloudRecoveryMetaData callback;
    /**
     * Grows across batches until init clears it; onSuccess passes this same list object to the
     * callback, not a copy.
     */
    private final List<CloudMetaDataRecord> records = new ArrayList<>();

    public CloudMetaDataRecoveryNoIpcAdapter(String module, String zone, String requestSource, CloudDataType cloudDataType,
                                             int recordTypeVersion, ICloudRecoveryMetaData callback) {
        this.module = module;
        this.zone = zone;
        this.requestSource = requestSource;
        this.cloudDataType = cloudDataType;
        this.recordTypeVersion = recordTypeVersion;
        this.callback = callback;
    }

    @Override
    public void init() {
        // Must run before the first batch, or records gathered by an earlier recovery on this
        // adapter would be included in the answer.
        records.clear();
    }

    @Override
    public void afterSuccess(String requestId, long cloudDataType, boolean isFirstBackup, long startTime, long endTime) {
    }

    @Override
    public CloudKitError saveBatchResponseData(CloudRecoveryResponseData responseData) {
        // A null response or a null record list adds nothing and still reports NO_ERROR; for
        // example, batches of 3 records, null and 2 records leave 5 in the list.
        if (responseData != null && responseData.getRecords() != null) {
            records.addAll(responseData.getRecords());
        }
        return CloudKitError.NO_ERROR;
    }

    @Override
    public void onError(CloudKitError error) {
        callback.onError(cloudDataType, error);
    }

    @Override
    public void onSuccess(boolean hasMore, long totalCount, long remainderCount) {
        callback.onSuccess(cloudDataType, records, hasMore, totalCount, remainderCount);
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
