/*
 * Callback for a page of metadata recovery for one data type. onSuccess carries the records,
 * whether more pages remain, and two sync timestamps, and onError carries a CloudKitError.
 */
package com.heytap.cloudkit.libsync.ext;

import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudMetaDataRecord;
import com.heytap.cloudkit.libsync.service.CloudDataType;

import java.util.List;

public interface ICloudRecoveryMetaData {
    void onSuccess(CloudDataType dataType, List<CloudMetaDataRecord> list, boolean has_more, long sync_timestamp, long sync_last_change_timestamp);

    void onError(CloudDataType dataType, CloudKitError cloudKitError);
}
