/*
 * Mutable holder filled for each refused record. All fields start null or 0 and are set one by
 * one, and toString prints every field for logging.
 */
package com.heytap.cloudkit.libsync.netrequest.metadata;

import java.util.List;

/**
 * One record the server refused in a backup, with the server's code and message.
 */
public class CloudBackupResponseErrorRecord {
    private String sysRecordId;
    /**
     * Zero is also the default when no code was set, so a 0 here cannot tell an unset code apart
     * from a server value of 0.
     */
    private int errorCode;
    private String errorMsg;
    /**
     * Null until set, so a record that was given no ids yields null rather than an empty list.
     */
    private List<String> errorOcloudIds;
    /**
     * sysRecordInfo and customRecordInfo are kept as raw strings; this class never parses them.
     */
    private String sysRecordInfo;
    private String customRecordInfo;

    public String getSysRecordId() {
        return sysRecordId;
    }

    public void setSysRecordId(String sysRecordId) {
        this.sysRecordId = sysRecordId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public List<String> getErrorOcloudIds() {
        return errorOcloudIds;
    }

    public void setErrorOcloudIds(List<String> errorOcloudIds) {
        this.errorOcloudIds = errorOcloudIds;
    }

    public String getSysRecordInfo() {
        return sysRecordInfo;
    }

    public void setSysRecordInfo(String sysRecordInfo) {
        this.sysRecordInfo = sysRecordInfo;
    }

    public String getCustomRecordInfo() {
        return customRecordInfo;
    }

    public void setCustomRecordInfo(String customRecordInfo) {
        this.customRecordInfo = customRecordInfo;
    }

    @Override
    public String toString() {
        return "CloudBackupResponseErrorRecord{sysRecordId=" + sysRecordId + ", errorCode=" + errorCode + ", errorMsg=" + errorMsg + ", errorOcloudIds=" + errorOcloudIds + ", sysRecordInfo=" + sysRecordInfo + ", customRecordInfo=" + customRecordInfo + "}";
    }
}
