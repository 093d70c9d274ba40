package com.heytap.cloudkit.libsync.metadata.bean;

import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;

/**
 * Download metadata's return stop param. It contains metadata download's error message.
 */
public class CloudMetaDataStopParam {
    /**
     * error message
     */
    private CloudKitError cloudKitError;

    /**
     * Get metadata download's error message
     *
     * @return error message
     */
    public CloudKitError getCloudKitError() {
        // Returns null until an error has been set.
        return cloudKitError;
    }

    /**
     * set metadata download's error message
     *
     * @param cloudKitError
     */
    public void setCloudKitError(CloudKitError cloudKitError) {
        this.cloudKitError = cloudKitError;
    }

    @Override
    public String toString() {
        // String concatenation prints "null" when no error is set, so logging this never throws.
        return "CloudMetaDataStopParam{" +
                "cloudKitError=" + cloudKitError +
                '}';
    }
}
