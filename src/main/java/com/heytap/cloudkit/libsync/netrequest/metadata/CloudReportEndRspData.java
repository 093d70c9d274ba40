/*
 * Tells the caller whether to send a detailed report after the sync-end report. The flag is false
 * until set.
 */
package com.heytap.cloudkit.libsync.netrequest.metadata;


public class CloudReportEndRspData {

    /**
     * 是否需要上报详细数据
     */
    private boolean needReportDetail = false;

    public boolean isNeedReportDetail() {
        return this.needReportDetail;
    }

    public void setNeedReportDetail(boolean needReportDetail) {
        this.needReportDetail = needReportDetail;
    }
}
