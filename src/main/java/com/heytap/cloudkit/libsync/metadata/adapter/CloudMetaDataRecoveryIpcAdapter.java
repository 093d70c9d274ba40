/*
 * Wraps the in-memory recovery adapter so that its single answer can cross a process boundary.
 * Every action call is forwarded unchanged to the delegate. The delegate's callback is an
 * anonymous ICloudRecoveryMetaData that writes the record list to a file and passes the remote
 * ICloudRecoveryMetaDataInterface only the path and the counts. A failed file write or a failed
 * binder call becomes an ERROR_RECOVERY_RESPONSE error, sent through the same remote onError.
 */
package com.heytap.cloudkit.libsync.metadata.adapter;

import android.os.RemoteException;

import com.google.gson.reflect.TypeToken;
import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libsync.ext.ICloudRecoveryMetaData;
import com.heytap.cloudkit.libsync.metadata.helper.MetaDataFileHelper;
import com.heytap.cloudkit.libsync.metadata.helper.Utils;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudMetaDataRecord;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudRecoveryResponseData;
import com.heytap.cloudkit.libsync.service.CloudDataType;
import com.heytap.cloudkit.libsync.service.ICloudRecoveryMetaDataInterface;

import java.io.IOException;
import java.util.List;

/**
 * Recovery across the service binder: the recovered records are written to the recovery response
 * file, whose path goes back through the binder callback.
 */
public class CloudMetaDataRecoveryIpcAdapter implements ICloudMetaDataRecoveryAction {
    /**
     * All recovery state, including the gathered records, lives in this delegate; this class keeps
     * none of its own.
     */
    private final CloudMetaDataRecoveryNoIpcAdapter delegate;

    public CloudMetaDataRecoveryIpcAdapter(String module, String zone, String requestSource, CloudDataType cloudDataType,
                                           int recordTypeVersion, ICloudRecoveryMetaDataInterface callback) {
        this.delegate = new CloudMetaDataRecoveryNoIpcAdapter(module, zone, requestSource, cloudDataType, recordTypeVersion,
                new ICloudRecoveryMetaData() {
            @Override
            public void onSuccess(CloudDataType dataType, List<CloudMetaDataRecord> list, boolean hasMore, long total, long count) {
                // The path depends only on the data type, module and zone, so every answer for the
                // same three values goes to the same file path.
                String filePath = MetaDataFileHelper.getRecoveryResponseFilePath(Utils.getKey(dataType, module, zone));
                try {
                    MetaDataFileHelper.writeMetaData(filePath, list, new TypeToken<List<CloudMetaDataRecord>>() {
                    }.getType(), false);
                    // The remote side is told only after the write has returned, so it never
                    // receives a path whose write threw.
                    callback.onSuccess(module, zone, filePath, dataType, hasMore, total, count);
                } catch (IOException | RemoteException e) {
                    // Calls this callback's own onError below, so a failed write or a failed
                    // binder call still reaches the remote caller, with the exception message in
                    // the error.
                    onError(dataType, CloudKitError.createByFormat(CloudKitError.ERROR_RECOVERY_RESPONSE, e.getMessage()));
                }
            }

            @Override
            public void onError(CloudDataType dataType, CloudKitError cloudKitError) {
                try {
                    callback.onError(module, zone, cloudKitError, dataType);
                } catch (RemoteException ignored) {
                    // the caller's process is gone, nobody to tell
                }
            }
        });
    }

    @Override
    public void init() {
        delegate.init();
    }

    @Override
    public void afterSuccess(String requestId, long cloudDataType, boolean isFirstBackup, long startTime, long endTime) {
        delegate.afterSuccess(requestId, cloudDataType, isFirstBackup, startTime, endTime);
    }

    @Override
    public CloudKitError saveBatchResponseData(CloudRecoveryResponseData responseData) {
        return delegate.saveBatchResponseData(responseData);
    }

    @Override
    public void onError(CloudKitError error) {
        delegate.onError(error);
    }

    @Override
    public void onSuccess(boolean hasMore, long totalCount, long remainderCount) {
        delegate.onSuccess(hasMore, totalCount, remainderCount);
    }
}
