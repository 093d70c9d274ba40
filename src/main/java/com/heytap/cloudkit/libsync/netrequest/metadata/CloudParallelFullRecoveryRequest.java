/*
 * Extends the recovery request with a page number and a batch size, for a full recovery split into
 * pages. Both values are zero until set.
 */
package com.heytap.cloudkit.libsync.netrequest.metadata;

public class CloudParallelFullRecoveryRequest extends CloudRecoveryRequest {

    private int pageNo;
    private int batchSize;

    public int getBatchSize() {
        return this.batchSize;
    }

    public int getPageNo() {
        return this.pageNo;
    }

    public void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    @Override
    public String toString() {
        // Reads the parent's protected fields directly, so it prints every inherited value after
        // pageNo and batchSize.
        return "CloudParallelFullRecoveryRequest{pageNo=" + this.pageNo + ", batchSize=" + this.batchSize + ", sysVersion=" + this.sysVersion + ", zone=\'" + this.zone + '\'' + ", fullRecovery=" + this.fullRecovery + ", requestSource=\'" + this.requestSource + '\'' + ", transparent=\'" + this.transparent + '\'' + ", recordTypeVersion=" + this.recordTypeVersion + '}';
    }
}
