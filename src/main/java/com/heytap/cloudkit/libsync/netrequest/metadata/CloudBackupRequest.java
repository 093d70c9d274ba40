/*
 * Plain mutable holder for one backup batch. Every field starts null or 0 until a setter fills it,
 * and toString prints all five fields, including the full record list.
 */
package com.heytap.cloudkit.libsync.netrequest.metadata;

import java.util.List;

/**
 * Body of a metadata backup batch: the records of one zone and the transparent sysVersion.
 */
public class CloudBackupRequest {
    private List<CloudMetaDataRecord> records;
    private String requestSource;
    private String zone;
    /**
     * Held as a string, so the batch carries the transparent value already serialised rather than
     * as an object.
     */
    private String transparent;
    private int recordTypeVersion;

    public List<CloudMetaDataRecord> getRecords() {
        return records;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show up in this request.
     */
    public void setRecords(List<CloudMetaDataRecord> records) {
        this.records = records;
    }

    public String getRequestSource() {
        return requestSource;
    }

    public void setRequestSource(String requestSource) {
        this.requestSource = requestSource;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getTransparent() {
        return transparent;
    }

    public void setTransparent(String transparent) {
        this.transparent = transparent;
    }

    public int getRecordTypeVersion() {
        return recordTypeVersion;
    }

    public void setRecordTypeVersion(int recordTypeVersion) {
        this.recordTypeVersion = recordTypeVersion;
    }

    @Override
    public String toString() {
        return "CloudBackupRequest{records=" + records + ", requestSource=" + requestSource + ", zone=" + zone + ", transparent=" + transparent + ", recordTypeVersion=" + recordTypeVersion + "}";
    }
}
