/*
 * Carries the zone, data version and report info of a sync-end report. All three are fixed at
 * construction, and the class has no accessors.
 */
package com.heytap.cloudkit.libsync.netrequest.metadata;


/**
 * 数据结束同步上报请求
 */
public class CloudReportSyncEndRequest {
    private String zone;
    private long sysVersion;
    private String reportInfo;

    public CloudReportSyncEndRequest(String zone, long sysVersion, String reportInfo) {
        this.zone = zone;
        this.sysVersion = sysVersion;
        this.reportInfo = reportInfo;
    }
}
