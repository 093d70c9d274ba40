/*
 * Drives the parallel upload of a large file's slices and completes itself, as a
 * CompletableFuture, with one overall result. accumulatedSuccessMaxSliceIndex marks the end of the
 * unbroken run of succeeded slices from the start of the task list. executeSliceTask submits each
 * INIT slice in a window just past that run. It wires each task's listener so a finishing slice
 * calls takNextSlices and progress goes to limitFileProgressHelper. takNextSlices completes with
 * success once the run reaches the last slice, and with the first failure once no slice in the
 * window is still running. Otherwise it advances the run and submits more slices.
 */
package com.heytap.cloudkit.libsync.io.transfer.upload;

import com.heytap.cloudkit.libcommon.bean.io.CloudSliceStatus;
import com.heytap.cloudkit.libcommon.db.io.CloudSliceFile;
import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libsync.helper.CloudOifaceBindHelper;
import com.heytap.cloudkit.libsync.io.CloudIOConfig;
import com.heytap.cloudkit.libsync.io.CloudIOLogger;
import com.heytap.cloudkit.libsync.io.net.LimitFileProgressHelper;
import com.heytap.cloudkit.libsync.io.transfer.CloudIOTransferListener;
import com.heytap.cloudkit.libsync.io.transfer.bean.CloudSliceFileListener;
import com.heytap.cloudkit.libsync.io.transfer.upload.bean.CloudSliceFileResult;
import com.heytap.cloudkit.libsync.service.CloudDataType;
import com.heytap.cloudkit.libsync.service.CloudIOFile;
import com.calvatro.CloudThreadPoolUtil;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ThreadPoolExecutor;

public class CloudSliceTaskMgr extends CompletableFuture<CloudSliceFileResult> {
    public static final String TAG = "CloudSliceTaskMgr";
    /**
     * Index of the last slice in the unbroken run of successful slices from the start. A value of
     * size - 1 means every slice succeeded; the starting value comes from the caller.
     */
    private int accumulatedSuccessMaxSliceIndex;
    private final CloudDataType cloudDataType;
    private final CloudIOFile cloudIOFile;
    private final CloudIOTransferListener cloudIOTransferListener;
    /**
     * Indexed by slice position. The code treats sliceNumber - 1 as the index, so slice numbers
     * start at 1 and follow list order.
     */
    private final List<CloudSliceFileUploadTask> cloudSliceFileUploadTasks;
    private final ThreadPoolExecutor executorService;
    private final LimitFileProgressHelper limitFileProgressHelper;

    public CloudSliceTaskMgr(CloudIOFile cloudIOFile, CloudDataType cloudDataType, ThreadPoolExecutor executorService, int accumulatedSuccessMaxSliceIndex, List<CloudSliceFileUploadTask> cloudSliceFileUploadTasks, LimitFileProgressHelper limitFileProgressHelper, CloudIOTransferListener cloudIOTransferListener) {
        this.cloudIOFile = cloudIOFile;
        this.cloudDataType = cloudDataType;
        this.executorService = executorService;
        this.accumulatedSuccessMaxSliceIndex = accumulatedSuccessMaxSliceIndex;
        this.cloudSliceFileUploadTasks = cloudSliceFileUploadTasks;
        this.limitFileProgressHelper = limitFileProgressHelper;
        this.cloudIOTransferListener = cloudIOTransferListener;
    }

    private String getFileLogMsg() {
        return " CloudSliceTaskMgr" + CloudIOLogger.getPrintLog(this.cloudDataType, this.cloudIOFile);
    }

    /**
     * Logs the index as sliceNumber - 1 next to the slice number itself.
     */
    private String getFinishSliceLogInfo(CloudSliceFile cloudSliceFile) {
        StringBuilder sb = new StringBuilder();
        sb.append(" finishSliceIndex:");
        sb.append(cloudSliceFile.getSliceNumber() - 1);
        sb.append(" finishSliceNumber:");
        sb.append(cloudSliceFile.getSliceNumber());
        sb.append(",finishSliceErrorCode:");
        sb.append(cloudSliceFile.getErrorCode());
        return sb.toString();
    }

    /**
     * Read from configuration for this file on every scheduling pass.
     */
    private int getWindowSize() {
        return CloudIOConfig.getMaxParallelSliceCount(this.cloudIOFile);
    }

    /**
     * Advances the run one slice at a time. It stops at the first slice that is not SUCCESS or
     * whose number is not exactly the next one. Example: with the index at 2, slices 3 and 4
     * SUCCESS and slice 5 RUNNING, the index becomes 4.
     */
    private void refreshAccumulatedSuccessMaxSliceIndex() {
        for (int i = 1 + this.accumulatedSuccessMaxSliceIndex; i < this.cloudSliceFileUploadTasks.size(); i++) {
            CloudSliceFileUploadTask cloudSliceFileUploadTask = this.cloudSliceFileUploadTasks.get(i);
            CloudSliceFile cloudSliceFile = cloudSliceFileUploadTask.getCloudSliceFile();
            StringBuilder sb = new StringBuilder();
            sb.append("refreshAccumulatedSuccessMaxSliceIndex sliceIndex:");
            sb.append(i);
            sb.append(", sliceStatus:");
            sb.append(cloudSliceFileUploadTask.getSliceStatus());
            sb.append(", accumulatedSuccessMaxSliceIndex:");
            sb.append(this.accumulatedSuccessMaxSliceIndex);
            sb.append(getFileLogMsg());
            CloudIOLogger.d(TAG, sb.toString());
            if (cloudSliceFileUploadTask.getSliceStatus() == CloudSliceStatus.SUCCESS.getStatus()) {
                int sliceNumber = cloudSliceFile.getSliceNumber() - 1;
                // The number check keeps the run contiguous even if a task's slice number does not
                // match its list position.
                if (sliceNumber - this.accumulatedSuccessMaxSliceIndex == 1) {
                    this.accumulatedSuccessMaxSliceIndex = sliceNumber;
                } else {
                    return;
                }
            } else {
                return;
            }
        }
    }

    /**
     * Called by the listener on the worker thread that finished a slice. It is synchronized with
     * executeSliceTask, so concurrent finishes update the index and submit slices one at a time.
     */
    private synchronized void takNextSlices(CloudSliceFile cloudSliceFile) {
        StringBuilder sb = new StringBuilder();
        sb.append(getFinishSliceLogInfo(cloudSliceFile));
        sb.append(getFileLogMsg());
        String sliceLogMsg = sb.toString();
        // This check uses the index before this pass refreshes it. A run that becomes complete
        // during the refresh is caught by executeSliceTask's own check.
        if (this.accumulatedSuccessMaxSliceIndex == this.cloudSliceFileUploadTasks.size() - 1) {
            StringBuilder sb3 = new StringBuilder();
            sb3.append("takNextSlices complete success ");
            sb3.append(sliceLogMsg);
            CloudIOLogger.i(TAG, sb3.toString());
            complete(new CloudSliceFileResult(CloudKitError.NO_ERROR));
            return;
        }
        // Example: with index 2, window 3 and 10 slices, the scan covers indices 3 through 6. With
        // index 7, the end would be 11, so it is clamped to 9.
        int windowSize = getWindowSize();
        int i = this.accumulatedSuccessMaxSliceIndex + 1;
        int endIndex = windowSize + i;
        if (endIndex >= this.cloudSliceFileUploadTasks.size()) {
            endIndex = this.cloudSliceFileUploadTasks.size() - 1;
        }
        StringBuilder sb4 = new StringBuilder();
        sb4.append("takNextSlices find fail slice in [");
        sb4.append(i);
        sb4.append(",");
        sb4.append(endIndex);
        sb4.append("] sliceCount:");
        sb4.append(this.cloudSliceFileUploadTasks.size());
        sb4.append(" current accumulatedSuccessMaxSliceIndex:");
        sb4.append(this.accumulatedSuccessMaxSliceIndex);
        sb4.append(",windowSize:");
        sb4.append(windowSize);
        sb4.append(sliceLogMsg);
        CloudIOLogger.i(TAG, sb4.toString());
        boolean hasRunningSlice = false;
        CloudSliceFileResult failResult = null;
        // Records whether any slice in the window is still RUNNING and keeps the first FAIL
        // result. The task stored that result before it called onFinish.
        for (int index = i; index <= endIndex; index++) {
            CloudSliceFileUploadTask cloudSliceFileUploadTask = this.cloudSliceFileUploadTasks.get(index);
            int sliceStatus = cloudSliceFileUploadTask.getSliceStatus();
            if (sliceStatus == CloudSliceStatus.RUNNING.getStatus()) {
                hasRunningSlice = true;
            }
            if (sliceStatus == CloudSliceStatus.FAIL.getStatus() && failResult == null) {
                failResult = cloudSliceFileUploadTask.getCloudSliceFileResult();
            }
        }
        long currentTimeMillis = System.currentTimeMillis();
        // The refresh runs after the window scan, so the following executeSliceTask computes its
        // window from the advanced index.
        refreshAccumulatedSuccessMaxSliceIndex();
        StringBuilder sb5 = new StringBuilder();
        sb5.append("takNextSlices refresh accumulatedSuccessMaxSliceIndex:");
        sb5.append(this.accumulatedSuccessMaxSliceIndex);
        sb5.append(",");
        sb5.append("cost:");
        sb5.append(System.currentTimeMillis() - currentTimeMillis);
        sb5.append(", hasRunningSlice:");
        sb5.append(hasRunningSlice);
        sb5.append(", isFail:");
        sb5.append(failResult != null);
        sb5.append(sliceLogMsg);
        CloudIOLogger.i(TAG, sb5.toString());
        // Scheduling continues only when no failure was found in the window.
        if (!isExistFailSlice(hasRunningSlice, failResult, sliceLogMsg)) {
            executeSliceTask();
        }
    }

    /**
     * Returns true to stop scheduling. A failure with nothing running completes this future with
     * that failure. A failure with slices still running only waits; a later finishing slice calls
     * takNextSlices again and can then complete it. No failure returns false.
     */
    private boolean isExistFailSlice(boolean hasRunningSlice, CloudSliceFileResult cloudSliceFileResult, String logMsg) {
        if (!hasRunningSlice && cloudSliceFileResult != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("takNextSlices complete fail failSliceNumber:");
            sb.append(getFailSliceNumber(cloudSliceFileResult));
            sb.append(logMsg);
            CloudIOLogger.i(TAG, sb.toString());
            // complete has an effect only the first time; later calls leave the stored result
            // unchanged.
            complete(cloudSliceFileResult);
            return true;
        } else if (cloudSliceFileResult == null) {
            return false;
        } else {
            StringBuilder sb2 = new StringBuilder();
            sb2.append("takNextSlices slice fail wait for other slice finish");
            sb2.append(logMsg);
            CloudIOLogger.i(TAG, sb2.toString());
            return true;
        }
    }

    /**
     * Returns -1 when the result carries no slice; the value is used only in the log line.
     */
    private int getFailSliceNumber(CloudSliceFileResult cloudSliceFileResult) {
        CloudSliceFile cloudSliceFile = cloudSliceFileResult.cloudSliceFile;
        if (cloudSliceFile != null) {
            return cloudSliceFile.getSliceNumber();
        }
        return -1;
    }

    /**
     * Runs the first pass and is also reached from takNextSlices. Only INIT slices in the window
     * are submitted. RUNNING, SUCCESS and FAIL slices are skipped, so a failed slice is not
     * retried here.
     */
    public synchronized void executeSliceTask() {
        if (this.accumulatedSuccessMaxSliceIndex == this.cloudSliceFileUploadTasks.size() - 1) {
            StringBuilder sb = new StringBuilder();
            sb.append("executeSliceTask complete success ");
            sb.append(getFileLogMsg());
            CloudIOLogger.i(TAG, sb.toString());
            complete(new CloudSliceFileResult(CloudKitError.NO_ERROR));
            return;
        }
        int windowSize = getWindowSize();
        int i = this.accumulatedSuccessMaxSliceIndex + 1;
        int endIndex = windowSize + i;
        if (endIndex >= this.cloudSliceFileUploadTasks.size()) {
            endIndex = this.cloudSliceFileUploadTasks.size() - 1;
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append("executeSliceTask find sliceIndex to run in [");
        sb2.append(i);
        sb2.append(",");
        sb2.append(endIndex);
        sb2.append("] sliceCount:");
        sb2.append(this.cloudSliceFileUploadTasks.size());
        sb2.append(" accumulatedSuccessMaxSliceIndex:");
        sb2.append(this.accumulatedSuccessMaxSliceIndex);
        sb2.append(", windowSize:");
        sb2.append(windowSize);
        sb2.append(getFileLogMsg());
        CloudIOLogger.i(TAG, sb2.toString());
        while (i <= endIndex) {
            CloudSliceFileUploadTask cloudSliceFileUploadTask = this.cloudSliceFileUploadTasks.get(i);
            CloudSliceFile cloudSliceFile = cloudSliceFileUploadTask.getCloudSliceFile();
            if (cloudSliceFileUploadTask.getSliceStatus() == CloudSliceStatus.INIT.getStatus()) {
                // The listener is installed before submission, so the task's onFinish and
                // onProgress always have a target.
                cloudSliceFileUploadTask.setCloudSliceFileListener(new CloudSliceFileListener() {

                    @Override
                    public void onFinish(CloudIOFile cloudIOFile, CloudSliceFile cloudSliceFile, CloudKitError cloudKitError) {
                        CloudSliceTaskMgr.this.takNextSlices(cloudSliceFile);
                    }

                    @Override
                    public void onProgress(CloudIOFile cloudIOFile, CloudSliceFile cloudSliceFile, long progress, long total) {
                        // Only the progress value is passed on; total is not forwarded.
                        CloudSliceTaskMgr.this.limitFileProgressHelper.onLargeFileTotalProcess(cloudIOFile, CloudSliceTaskMgr.this.cloudDataType, progress, CloudSliceTaskMgr.this.cloudIOTransferListener);
                    }
                });
                StringBuilder sb3 = new StringBuilder();
                sb3.append("executeSliceTask");
                sb3.append(" ");
                sb3.append("running");
                sb3.append(" ");
                sb3.append("setRunningResult:");
                // setRunning is called while the log line is built, but it still runs before
                // submit. Later scans therefore see the slice as RUNNING rather than INIT and do
                // not submit it again.
                sb3.append(cloudSliceFileUploadTask.setRunning());
                sb3.append(" sliceIndex:");
                sb3.append(i);
                sb3.append(" ");
                sb3.append(cloudSliceFile.getSimpleLog());
                sb3.append(" ");
                sb3.append(getFileLogMsg());
                CloudIOLogger.i(TAG, sb3.toString());
                // The isOifaceBind flag goes to the pool together with the task, wrapped in a
                // FlaggedFutureTask.
                this.executorService.submit(new CloudThreadPoolUtil.FlaggedFutureTask(CloudOifaceBindHelper.isOifaceBind(this.cloudIOFile), cloudSliceFileUploadTask));
            }
            i++;
        }
    }
}
