package com.heytap.cloudkit.libsync.metadata.adapter;

import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudRecoveryResponseData;

/**
 * Interface that define the action for meta data recovery response data
 *
 */
public interface ICloudMetaDataRecoveryAction {


    /**
     * meta data recovery params and basic info init
     */
    void init();

    /**
     * do something when meta data recovery response data saved all finish
     *
     * @param requestId
     * @param cloudDataType cloud data type of backup data
     * @param startTime   request start time
     * @param endTime     request end time
     */
    void afterSuccess(String requestId, long cloudDataType, boolean isFirstBackup, long startTime, long endTime);

    /**
     * process response data from server
     *
     * @param responseData response from server
     * @return result of saving response data
     */
    CloudKitError saveBatchResponseData(CloudRecoveryResponseData responseData);

    /**
     * process error from server
     *
     * @param error error from server or local
     */
    void onError(CloudKitError error);

    /**
     * save recovery task info when success
     * @param cloudDataType cloud data type will be backup
     * @param totalCount all items number in total
     */
    void onSuccess(boolean isFirstBackup, long cloudDataType, long totalCount);

}
