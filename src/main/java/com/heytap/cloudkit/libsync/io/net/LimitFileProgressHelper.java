/*
 * Adds up transferred bytes for one file and decides, on each increment, whether the listener gets
 * a throttled limit callback or a plain progress callback. Callers feed increments through the
 * large or normal file entry points, which read thresholds from the app progress config;
 * resumePreProgress seeds the count first. The counter, sent flag and last notify time persist
 * across calls, so one instance follows one transfer.
 */
package com.heytap.cloudkit.libsync.io.net;

import com.heytap.cloudkit.libcommon.config.CloudIOProgressConfig;
import com.heytap.cloudkit.libsync.io.CloudIOLogger;
import com.heytap.cloudkit.libsync.io.transfer.CloudIOTransferListener;
import com.heytap.cloudkit.libsync.service.CloudDataType;
import com.heytap.cloudkit.libsync.service.CloudIOFile;
import com.calvatro.AppContextHolder;

public class LimitFileProgressHelper {
    private final String tag;

    public LimitFileProgressHelper(String tag) {
        this.tag = tag;
    }

    /**
     * Bytes counted so far, capped at the file size.
     */
    private long mByteSuccessCount = 0L;

    /**
     * Set after the first limit callback, so the percent threshold can fire at most once per
     * instance; later limit callbacks come from the time interval alone.
     */
    private boolean mSent = false;

    private long mLastNotifyTime = 0L;

    /**
     * percent is a fraction threshold and time a minimum gap in milliseconds between limit
     * callbacks. Example: size 1000, count 300, increment 400 and percent 0.5 give 0.7 > 0.5, so
     * if nothing was sent yet a limit callback fires before the interval has passed.
     */
    public void onFileTotalProcess(CloudIOFile file, CloudDataType type, long increment, CloudIOTransferListener listener, double percent,
                                   long time) {
        boolean realCall = false;
        double realPercent = 0;
        // The count update and the decision happen under the lock, but the listener calls happen
        // outside it, so the count they report may already include an increment from another
        // thread.
        synchronized (this) {
            mByteSuccessCount += increment;
            if (mByteSuccessCount > file.getFileSize()) {
                mByteSuccessCount = file.getFileSize();
            }
            // With a file size of 0 the count is capped to 0, and 0/0.0 gives NaN, which never
            // exceeds percent, so only the interval can trigger a limit callback.
            double currentPercent = mByteSuccessCount / (double) file.getFileSize();
            boolean reachPercent = currentPercent > percent && !mSent;
            // Because mLastNotifyTime starts at 0, the first call passes this interval check for
            // any ordinary interval.
            if (System.currentTimeMillis() - mLastNotifyTime >= time || reachPercent) {
                mLastNotifyTime = System.currentTimeMillis();
                mSent = true;
                realCall = true;
                realPercent = currentPercent;
            }
        }
        if (realCall) {
            CloudIOLogger.d(tag,
                    String.format("onTotalProcess realCall limitType:%s, percent:%s,  mByteSucess:%s, fileSize:%s, %s",
                            file.getLimitType(), realPercent, mByteSuccessCount, file.getFileSize(),
                            CloudIOLogger.getPrintLog(file)));
            listener.onProcessLimitCall(file, type, mByteSuccessCount, file.getFileSize());
        } else {
            listener.onProcess(file, type, mByteSuccessCount, file.getFileSize());
        }
    }

    public void onLargeFileTotalProcess(CloudIOFile file, CloudDataType type, long increment, CloudIOTransferListener listener) {
        CloudIOProgressConfig config = AppContextHolder.getConfig().getIoProgressConfig();
        onFileTotalProcess(file, type, increment, listener, config.minLargeFileUpdateProgress,
                config.minLargeFileTimeInterval);
    }

    public void onNormalFileTotalProcess(CloudIOFile file, CloudDataType type, long increment, CloudIOTransferListener listener) {
        CloudIOProgressConfig config = AppContextHolder.getConfig().getIoProgressConfig();
        onFileTotalProcess(file, type, increment, listener, config.minSmallFileUpdateProgress,
                config.minSmallFileTimeInterval);
    }

    /**
     * 以已传输的字节数恢复进度
     */
    public void resumePreProgress(CloudIOFile file, CloudDataType type, long resume, CloudIOTransferListener listener) {
        mByteSuccessCount = resume;
        listener.onResumeProgress(mByteSuccessCount, file, type);

        CloudIOProgressConfig config = AppContextHolder.getConfig().getIoProgressConfig();
        onFileTotalProcess(file, type, 0, listener, config.minLargeFileUpdateProgress, config.minLargeFileTimeInterval);
    }
}
