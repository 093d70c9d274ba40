/*
 * Mutable holder for the report body. zone and transparent start null, sysVersion and totalCount
 * start 0, and toString prints all four.
 */
package com.heytap.cloudkit.libsync.netrequest.metadata;

/**
 * Body reporting the sysVersion and record count a zone was recovered to.
 */
public class CloudReportSysVersionRequest {
    private String zone;
    private long sysVersion;
    /**
     * A long like sysVersion, so counts beyond the int range fit.
     */
    private long totalCount;
    /**
     * Carried as an already serialised string, the same way as in the backup request.
     */
    private String transparent;

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public long getSysVersion() {
        return sysVersion;
    }

    public void setSysVersion(long sysVersion) {
        this.sysVersion = sysVersion;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    public String getTransparent() {
        return transparent;
    }

    public void setTransparent(String transparent) {
        this.transparent = transparent;
    }

    @Override
    public String toString() {
        return "CloudReportSysVersionRequest{zone=" + zone + ", sysVersion=" + sysVersion + ", totalCount=" + totalCount + ", transparent=" + transparent + "}";
    }
}
