/*
 * Callback for a metadata backup of one data type. onSuccess delivers a list of response records
 * and a separate list of response errors, and onError delivers a CloudKitError instead.
 */
package com.heytap.cloudkit.libsync.ext;

import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudBackupResponseError;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudBackupResponseRecord;
import com.heytap.cloudkit.libsync.service.CloudDataType;

import java.util.List;

public interface ICloudBackupMetaData {
    void onSuccess(CloudDataType dataType, List<CloudBackupResponseRecord> list, List<CloudBackupResponseError> list2);

    void onError(CloudDataType dataType, CloudKitError cloudKitError);

}
