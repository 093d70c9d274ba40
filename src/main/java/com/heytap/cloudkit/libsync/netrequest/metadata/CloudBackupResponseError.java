/*
 * Describes one record that failed in a backup. It is keyed by sysRecordId and carries the ocloud
 * ids that errored, the system and custom record info strings, and a CloudKitError that holds the
 * failure. It is a plain mutable holder: every field is null until its setter runs. The getters
 * return the stored references, so a caller that changes the returned list changes this object.
 */
package com.heytap.cloudkit.libsync.netrequest.metadata;

import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;

import java.util.List;

public class CloudBackupResponseError {

    private String sysRecordId;
    /**
     * One record can hold several ids, and nothing here checks them against sysRecordId.
     */
    private List<String> errorOcloudIds;
    private String sysRecordInfo;
    private String customRecordInfo;
    private CloudKitError cloudKitError;

    public CloudKitError getCloudKitError() {
        return this.cloudKitError;
    }

    public String getCustomRecordInfo() {
        return this.customRecordInfo;
    }

    public List<String> getErrorOcloudIds() {
        return this.errorOcloudIds;
    }

    public String getSysRecordId() {
        return this.sysRecordId;
    }

    public String getSysRecordInfo() {
        return this.sysRecordInfo;
    }

    public void setCloudKitError(CloudKitError cloudKitError) {
        this.cloudKitError = cloudKitError;
    }

    public void setCustomRecordInfo(String customRecordInfo) {
        this.customRecordInfo = customRecordInfo;
    }

    public void setErrorOcloudIds(List<String> errorOcloudIds) {
        this.errorOcloudIds = errorOcloudIds;
    }

    public void setSysRecordId(String sysRecordId) {
        this.sysRecordId = sysRecordId;
    }

    public void setSysRecordInfo(String sysRecordInfo) {
        this.sysRecordInfo = sysRecordInfo;
    }

    @Override
    public String toString() {
        // Prints the error through CloudKitError's own toString. The string fields are quoted and
        // the id list is not.
        return "CloudBackupResponseError{sysRecordId=\'" + this.sysRecordId + '\'' + ", errorOcloudIds=" + this.errorOcloudIds + ", sysRecordInfo=\'" + this.sysRecordInfo + '\'' + ", customRecordInfo=\'" + this.customRecordInfo + '\'' + ", cloudKitError=" + this.cloudKitError + '}';
    }
}
