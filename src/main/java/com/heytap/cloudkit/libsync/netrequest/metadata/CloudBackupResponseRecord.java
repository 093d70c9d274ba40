/*
 * Mutable holder for one accepted record as the server returned it. Fields start null or 0, and
 * toString prints all six for logging.
 */
package com.heytap.cloudkit.libsync.netrequest.metadata;

/**
 * One record the server accepted in a backup: its id, new version and state.
 */
public class CloudBackupResponseRecord {
    private String sysRecordId;
    /**
     * sysUniqueId sits beside sysRecordId as a separate string; neither is checked for null or
     * empty.
     */
    private String sysUniqueId;
    /**
     * A long, so version values beyond the int range are kept whole; 0 is both the default and the
     * value before any setter runs.
     */
    private long sysVersion;
    private String sysRecordType;
    /**
     * operatorType is a free string and sysStatus a plain int; nothing here restricts their values
     * to a set of constants.
     */
    private String operatorType;
    private int sysStatus;

    public String getSysRecordId() {
        return sysRecordId;
    }

    public void setSysRecordId(String sysRecordId) {
        this.sysRecordId = sysRecordId;
    }

    public String getSysUniqueId() {
        return sysUniqueId;
    }

    public void setSysUniqueId(String sysUniqueId) {
        this.sysUniqueId = sysUniqueId;
    }

    public long getSysVersion() {
        return sysVersion;
    }

    public void setSysVersion(long sysVersion) {
        this.sysVersion = sysVersion;
    }

    public String getSysRecordType() {
        return sysRecordType;
    }

    public void setSysRecordType(String sysRecordType) {
        this.sysRecordType = sysRecordType;
    }

    public String getOperatorType() {
        return operatorType;
    }

    public void setOperatorType(String operatorType) {
        this.operatorType = operatorType;
    }

    public int getSysStatus() {
        return sysStatus;
    }

    public void setSysStatus(int sysStatus) {
        this.sysStatus = sysStatus;
    }

    @Override
    public String toString() {
        return "CloudBackupResponseRecord{sysRecordId=" + sysRecordId + ", sysUniqueId=" + sysUniqueId + ", sysVersion=" + sysVersion + ", sysRecordType=" + sysRecordType + ", operatorType=" + operatorType + ", sysStatus=" + sysStatus + "}";
    }
}
