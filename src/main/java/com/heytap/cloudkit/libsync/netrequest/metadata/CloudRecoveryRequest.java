/*
 * Describes a request to recover metadata for a zone from a given data version. fullRecovery
 * chooses between full and incremental recovery, and the request also carries a source, a
 * transparent string and a record type version. The fields are protected so a subclass such as
 * CloudParallelFullRecoveryRequest can read them directly. With the default constructor,
 * sysVersion and recordTypeVersion start at zero, fullRecovery at false and the strings at null.
 */
package com.heytap.cloudkit.libsync.netrequest.metadata;

public class CloudRecoveryRequest {

    // 数据版本号
    protected long sysVersion;

    // 应用标识
    protected String zone;

    // 全量还是增量
    protected boolean fullRecovery;

    // 请求来源
    protected String requestSource;

    // 透传内容
    protected String transparent;

    // 记录类型版本号
    protected int recordTypeVersion;

    public int getRecordTypeVersion() {
        return this.recordTypeVersion;
    }

    public String getRequestSource() {
        return this.requestSource;
    }

    public long getSysVersion() {
        return this.sysVersion;
    }

    public String getTransparent() {
        return this.transparent;
    }

    public String getZone() {
        return this.zone;
    }

    public boolean isFullRecovery() {
        return this.fullRecovery;
    }

    public void setFullRecovery(boolean fullRecovery) {
        this.fullRecovery = fullRecovery;
    }

    public void setRecordTypeVersion(int recordTypeVersion) {
        this.recordTypeVersion = recordTypeVersion;
    }

    public void setRequestSource(String requestSource) {
        this.requestSource = requestSource;
    }

    public void setSysVersion(long sysVersion) {
        this.sysVersion = sysVersion;
    }

    public void setTransparent(String transparent) {
        this.transparent = transparent;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    @Override
    public String toString() {
        // Lists the six fields in declaration order. The subclass writes them out again in its own
        // toString rather than calling this one.
        return "CloudRecoveryRequest{sysVersion=" + this.sysVersion + ", zone=\'" + this.zone + '\'' + ", fullRecovery=" + this.fullRecovery + ", requestSource=\'" + this.requestSource + '\'' + ", transparent=\'" + this.transparent + '\'' + ", recordTypeVersion=" + this.recordTypeVersion + '}';
    }
}
