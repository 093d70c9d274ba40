/*
 * Callbacks through which transfer tasks report start, progress, resumed offset and finish;
 * CloudIOBaseTask calls onFinish with the final error after it has written the status to the
 * database.
 */
package com.heytap.cloudkit.libsync.io.transfer;

import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libsync.service.CloudDataType;
import com.heytap.cloudkit.libsync.service.CloudIOFile;

public interface CloudIOTransferListener {

    void onStart(CloudIOFile cloudIOFile, CloudDataType cloudDataType);

    /**
     * progress callback
     *
     * @param writeByteCount already upload or download byteCount
     * @param totalByteCount total byteCount
     */
    void onProcess(CloudIOFile cloudIOFile, CloudDataType cloudDataType, long writeByteCount, long totalByteCount);

    void onProcessLimitCall(CloudIOFile cloudIOFile, CloudDataType cloudDataType, long writeByteCount,
                            long totalByteCount);

    /**
     * Reports how many bytes were already transferred before this run;
     * CloudReportTransferTaskListener uses it as the starting point for its speed figure.
     */
    void onResumeProgress(long writeByteCount, CloudIOFile cloudIOFile, CloudDataType cloudDataType);

    void onFinish(CloudIOFile cloudIOFile, CloudDataType cloudDataType, CloudKitError cloudKitError);

}
