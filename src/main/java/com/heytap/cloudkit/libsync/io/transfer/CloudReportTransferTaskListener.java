/*
 * Tracks time and byte counts across one transfer's callbacks and reports the transfer speed and
 * the stop reason when the transfer finishes. onStart records the start time, onResumeProgress the
 * bytes already done, and onProcess the latest count. onFinish turns these into a size and a
 * duration. Subclasses must supply onProcessLimitCall, and the fields hold the state of one
 * transfer.
 */
package com.heytap.cloudkit.libsync.io.transfer;

import com.heytap.cloudkit.libcommon.netrequest.error.CloudBizError;
import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libsync.io.CloudIOLogger;
import com.heytap.cloudkit.libsync.io.report.CloudIOTrack;
import com.heytap.cloudkit.libsync.service.CloudDataType;
import com.heytap.cloudkit.libsync.service.CloudIOFile;
import com.calvatro.AppContextHolder;
import com.calvatro.NetworkStateMonitor;

/**
 * Listener report
 */
public abstract class CloudReportTransferTaskListener implements CloudIOTransferListener {

    private static final String TAG = "CloudReportTransferTaskListener";

    // transfer start time
    private long startTs = 0;
    private long startWriteByteCount = 0;
    private long currentWriteByteCount = 0;

    /**
     * The transferred size is the latest count minus the resumed starting count, or 0 if no
     * progress arrived. For example, resuming at 3 MB and ending at 10 MB reports 7 MB. The cost
     * is the milliseconds since onStart.
     */
    private void reportSpeedResult(CloudIOFile cloudIOFile, CloudDataType cloudDataType) {
        long transferSize = 0;
        if ( currentWriteByteCount > 0 ) {
            transferSize = currentWriteByteCount - startWriteByteCount;
        }
        long cost = System.currentTimeMillis() - startTs;
        int networkState = NetworkStateMonitor.getNetworkState(AppContextHolder.getContext());
        CloudIOLogger
            .i(TAG, "reportSpeedResult , transferSize:" + transferSize + ", networkType:" + networkState + ",cost:"
                + cost + ",type:" + cloudIOFile.getType() + ", filePath:" + cloudIOFile.getFilePath());
        CloudIOTrack.fileTransferSpeed(cloudIOFile, cloudDataType, networkState, cost, transferSize);
    }

    /**
     * Only limit stops and manual stops are reported; any other error produces no stop report.
     */
    private void reportStop(CloudIOFile cloudIOFile, CloudKitError cloudKitError) {
        // stop type 2: limit stop, 1: manual stop
        if ( cloudKitError.getBizErrorCode() == CloudBizError.LIMIT_STOP.getCode() ) {
            CloudIOTrack.stopReport(cloudIOFile, 2, cloudKitError.getBizSubErrorCode());
        } else if ( cloudKitError.getBizErrorCode() == CloudBizError.MANUAL_STOP.getCode() ) {
            CloudIOTrack.stopReport(cloudIOFile, 1, cloudKitError.getBizSubErrorCode());
        }
    }

    /**
     * Speed is reported on every finish, whether it succeeded or failed, and the stop report
     * follows when it applies.
     */
    @Override
    public void onFinish(CloudIOFile cloudIOFile, CloudDataType cloudDataType, CloudKitError cloudKitError) {
        reportSpeedResult(cloudIOFile, cloudDataType);
        reportStop(cloudIOFile, cloudKitError);
    }

    @Override
    public void onProcess(CloudIOFile cloudIOFile, CloudDataType cloudDataType, long writeByteCount,
        long totalByteCount) {
        this.currentWriteByteCount = writeByteCount;
    }

    @Override
    public void onResumeProgress(long writeByteCount, CloudIOFile cloudIOFile, CloudDataType cloudDataType) {
        this.startWriteByteCount = writeByteCount;
        CloudIOLogger.i(TAG, "onResumeProgress startWriteByteCount:" + startWriteByteCount);
    }

    @Override
    public void onStart(CloudIOFile cloudIOFile, CloudDataType cloudDataType) {
        startTs = System.currentTimeMillis();
    }
}
