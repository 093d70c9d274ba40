/*
 * Adapts a backup requested through the service binder to the in-memory adapter. It loads the
 * caller's records from the saved file, hands them to a CloudMetaDataBackupNoIpcAdapter, and
 * translates that adapter's single callback into a file write followed by a binder call. The
 * backup engine only ever talks to this class, and every step is forwarded unchanged to the
 * delegate.
 */
package com.heytap.cloudkit.libsync.metadata.adapter;

import android.net.Uri;
import android.os.RemoteException;

import com.google.gson.reflect.TypeToken;
import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libsync.ext.ICloudBackupMetaData;
import com.heytap.cloudkit.libsync.metadata.helper.MetaDataFileHelper;
import com.heytap.cloudkit.libsync.metadata.helper.Utils;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudBackupResponseData;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudBackupResponseError;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudBackupResponseRecord;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudMetaDataRecord;
import com.heytap.cloudkit.libsync.service.CloudDataType;
import com.heytap.cloudkit.libsync.service.ICloudBackupMetaDataInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Backup across the service binder: the records are read from the file the caller saved them to,
 * and the accepted records are written to the backup response file, whose path goes back through
 * the binder callback.
 */
public class CloudMetaDataBackupIpcAdapter implements ICloudMetaDataBackupAction {
    private final CloudMetaDataBackupNoIpcAdapter delegate;
    private final List<CloudMetaDataRecord> records;

    public CloudMetaDataBackupIpcAdapter(String module, String zone, String requestSource, CloudDataType cloudDataType,
                                         int recordTypeVersion, String saveFileUri,
                                         ICloudBackupMetaDataInterface callback) {
        // The same list is passed to the delegate below, so the batches the delegate cuts are
        // drawn from whatever the file load put here.
        this.records = new ArrayList<>();
        // Only the path part of the URI is used, and a null URI becomes a null path.
        String path = saveFileUri == null ? null : Uri.parse(saveFileUri).getPath();
        // The file is read at construction, before init, so the records are already in memory when
        // the engine first checks the input.
        MetaDataFileHelper.loadRecoveryResponseFromFile(records, path);
        // The anonymous callback captures module, zone and the binder callback, turning the
        // delegate's in-memory answer into a response file plus a path sent across the binder.
        this.delegate = new CloudMetaDataBackupNoIpcAdapter(module, zone, requestSource, cloudDataType, recordTypeVersion,
                records, new ICloudBackupMetaData() {
            @Override
            public void onSuccess(CloudDataType dataType, List<CloudBackupResponseRecord> list, List<CloudBackupResponseError> list2) {
                // The response file is named from the data type, module and zone, so each backup
                // scope writes to its own file.
                String filePath = MetaDataFileHelper.getBackupResponseFilePath(Utils.getKey(dataType, module, zone));
                try {
                    // The accepted records are wrapped in a one-element list, so the file holds a
                    // list of response data objects rather than a bare record list.
                    CloudBackupResponseData data = new CloudBackupResponseData();
                    data.setSuccessRecords(list);
                    List<CloudBackupResponseData> dataList = new ArrayList<>();
                    dataList.add(data);
                    MetaDataFileHelper.writeMetaData(filePath, dataList,
                            new TypeToken<List<CloudBackupResponseData>>() {
                            }.getType(), false);
                    // The path is only sent after the write returns, so the receiver never gets a
                    // path to a file that has not been written.
                    callback.onSuccess(module, zone, filePath, dataType);
                } catch (IOException | RemoteException e) {
                    // A failed write or a failed binder call ends up in this callback's own
                    // onError. So if onSuccess fails on the binder, a second binder call is tried,
                    // and its failure is swallowed there.
                    onError(dataType, CloudKitError.createByFormat(CloudKitError.ERROR_BACKUP_RESPONSE, e.getMessage()));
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

    /**
     * These lifecycle methods forward to the delegate, so batching and result collection follow
     * CloudMetaDataBackupNoIpcAdapter exactly.
     */
    @Override
    public void init(int batchCount) {
        delegate.init(batchCount);
    }

    @Override
    public CloudKitError checkInputDataSource() {
        return delegate.checkInputDataSource();
    }

    @Override
    public CloudKitError obtainBatchUploadList(List<CloudMetaDataRecord> batchList) {
        return delegate.obtainBatchUploadList(batchList);
    }

    @Override
    public CloudKitError saveBatchResponseData(CloudBackupResponseData responseData) {
        return delegate.saveBatchResponseData(responseData);
    }

    @Override
    public void prepareNextBackup() {
        delegate.prepareNextBackup();
    }

    @Override
    public void onError(CloudKitError error) {
        delegate.onError(error);
    }

    @Override
    public void onSuccess() {
        delegate.onSuccess();
    }

    @Override
    public void afterSuccess(String methodName) {
        delegate.afterSuccess(methodName);
    }
}
