/*
 * Holds the CloudKit error returned after setting a switch state; unlike the query results, this
 * error can be replaced through setCloudKitError.
 */
package com.heytap.cloudkit.libsync.cloudswitch.bean;

import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;

/**
 * <p>设置开关状态后的结果
 *
 */
public class SetSwitchStateResult {

    private CloudKitError cloudKitError;

    public SetSwitchStateResult(CloudKitError cloudKitError) {
        this.cloudKitError = cloudKitError;
    }

    public CloudKitError getCloudKitError() {
        return cloudKitError;
    }

    public void setCloudKitError(CloudKitError cloudKitError) {
        this.cloudKitError = cloudKitError;
    }
}
