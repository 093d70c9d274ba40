/*
 * Holds the result of a backup call: the records the server accepted, the records it rejected with
 * their errors, and a transparent string (a field name the request classes here also carry). All
 * fields are null until they are set, so callers must check both lists before they iterate.
 */
package com.heytap.cloudkit.libsync.netrequest.metadata;


import java.util.List;

public class CloudBackupResponseData
{

    private List<CloudBackupResponseRecord> successRecords;
    private List<CloudBackupResponseErrorRecord> errorRecords;
    private String transparent;

    public List<CloudBackupResponseErrorRecord> getErrorRecords() {
        return this.errorRecords;
    }

    public List<CloudBackupResponseRecord> getSuccessRecords() {
        return this.successRecords;
    }

    public String getTransparent() {
        return this.transparent;
    }

    public void setErrorRecords(List<CloudBackupResponseErrorRecord> errorRecords) {
        this.errorRecords = errorRecords;
    }

    public void setSuccessRecords(List<CloudBackupResponseRecord> successRecords) {
        this.successRecords = successRecords;
    }

    public void setTransparent(String transparent) {
        this.transparent = transparent;
    }

    @Override
    public String toString() {
        // Prints both lists through their elements' own toString, so a large response gives a long
        // string, and a null list prints as null.
        return "CloudBackupResponseData{successRecords=" + this.successRecords + ", errorRecords=" + this.errorRecords + ", transparent=\'" + this.transparent + '\'' + '}';
    }
}
