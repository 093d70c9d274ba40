/*
 * Holds one page of recovered metadata: the records, the total and remaining counts, the data
 * version reported back, whether more pages remain, and a transparent string. Numeric fields start
 * at zero, hasMore at false, and records and transparent at null until set.
 */
package com.heytap.cloudkit.libsync.netrequest.metadata;


import java.util.List;

public class CloudRecoveryResponseData {

    private List<CloudMetaDataRecord> records;
    /**
     * No relation between remainderCount, totalCount and the size of records is checked here.
     */
    private long remainderCount;
    private long sysVersion;
    private long totalCount;
    private boolean hasMore;
    private String transparent;

    public List<CloudMetaDataRecord> getRecords() {
        return this.records;
    }

    public long getRemainderCount() {
        return this.remainderCount;
    }

    public long getSysVersion() {
        return this.sysVersion;
    }

    public long getTotalCount() {
        return this.totalCount;
    }

    public String getTransparent() {
        return this.transparent;
    }

    public boolean isHasMore() {
        return this.hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setRecords(List<CloudMetaDataRecord> records) {
        this.records = records;
    }

    public void setRemainderCount(long remainderCount) {
        this.remainderCount = remainderCount;
    }

    public void setSysVersion(long sysVersion) {
        this.sysVersion = sysVersion;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    public void setTransparent(String transparent) {
        this.transparent = transparent;
    }

    @Override
    public String toString() {
        // Leaves the records out and prints only the paging, version and transparent fields. The
        // body begins with "{, ", giving text such as CloudRecoveryResponseData{, sysVersion=5,
        // hasMore=true, ...}.
        return "CloudRecoveryResponseData{, sysVersion=" + this.sysVersion + ", hasMore=" + this.hasMore + ", totalCount=" + this.totalCount + ", remainderCount=" + this.remainderCount + ", transparent=\'" + this.transparent + '\'' + '}';
    }
}
