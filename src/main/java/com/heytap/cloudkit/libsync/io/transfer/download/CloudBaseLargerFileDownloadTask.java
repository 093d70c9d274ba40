/*
 * Downloads one large file as parallel slices into a local cache file and resumes from slice
 * records kept in the database. run() gets the cache file and saves its URI, then submits every
 * slice not yet marked SUCCESS to a bounded executor, using callables built by the subclass. It
 * waits for all of them, compares the file's MD5 with the server's, and deletes the slice records
 * once the file is complete. Each stage first checks the shared TransferContext stop flag, and
 * every path through run() ends in one onFinish call to the transfer listener.
 */
package com.heytap.cloudkit.libsync.io.transfer.download;

import android.net.Uri;
import android.text.TextUtils;

import com.heytap.cloudkit.libcommon.bean.io.CloudSliceStatus;
import com.heytap.cloudkit.libcommon.db.CloudDataBase;
import com.heytap.cloudkit.libcommon.db.io.CloudSliceFile;
import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libsync.helper.CloudOifaceBindHelper;
import com.heytap.cloudkit.libsync.io.CloudIOConfig;
import com.heytap.cloudkit.libsync.io.CloudIOLogger;
import com.heytap.cloudkit.libsync.io.file.CloudFileIOUtil;
import com.heytap.cloudkit.libsync.io.net.LimitFileProgressHelper;
import com.heytap.cloudkit.libsync.io.report.CloudIOTrack;
import com.heytap.cloudkit.libsync.io.slicerule.CloudSliceHelper;
import com.heytap.cloudkit.libsync.io.slicerule.CloudSliceRuleController;
import com.heytap.cloudkit.libsync.io.transfer.CloudIOTransferListener;
import com.heytap.cloudkit.libsync.io.transfer.ICloudIOTransferTask;
import com.heytap.cloudkit.libsync.io.transfer.bean.CloudSliceFileListener;
import com.heytap.cloudkit.libsync.io.transfer.bean.TransferContext;
import com.heytap.cloudkit.libsync.io.transfer.upload.bean.CloudSliceFileResult;
import com.heytap.cloudkit.libsync.service.CloudDataType;
import com.heytap.cloudkit.libsync.service.CloudIOFile;
import com.calvatro.CloudThreadPoolUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * Subclasses supply the slice size and the callable that fetches one slice, while this class
 * plans, schedules, verifies and reports. isAbortOtherTask always returns false.
 */
abstract class CloudBaseLargerFileDownloadTask implements ICloudIOTransferTask {
    private static final String TAG = "CloudBaseLargerFileDownloadTask";

    /**
     * Builds the work for one slice. Success is judged only by the inner error code of the
     * returned result, and progress reaches the file-level report only through the listener's
     * onProgress.
     */
    protected abstract Callable<CloudSliceFileResult> createCloudSliceCallable(final TransferContext transferContext,
                                                                               final CloudSliceFile cloudSliceFile,
                                                                               final CloudIOFile cloudIOFile,
                                                                               final CloudDataType cloudDataType,
                                                                               final CloudSliceFileListener sliceFileListener);

    /**
     * Slice length in bytes. A value of zero or less makes downloadSlices fail with
     * DOWNLOAD_BIG_FILE_GET_SIZE_FAIL before anything is submitted.
     */
    protected abstract int getSliceSize();

    private final CloudIOFile cloudIOFile;
    private final CloudDataType cloudDataType;
    private final CloudIOTransferListener cloudIOTransferListener;
    private final ExecutorService executorService;
    private final TransferContext transferContext;
    /**
     * Shared by the listeners of all concurrent slices, so their progress adds up into one
     * file-level report. It is seeded with the bytes of slices that already succeeded.
     */
    private final LimitFileProgressHelper limitFileProgressHelper = new LimitFileProgressHelper(TAG);
    /**
     * Set at the start of run and read only by downloadSuccess to log the total cost.
     */
    private long startDownloadTs;

    protected CloudBaseLargerFileDownloadTask(TransferContext transferContext, CloudIOFile cloudIOFile,
                                              CloudDataType cloudDataType, CloudIOTransferListener listener) {
        this.transferContext = transferContext;
        this.cloudIOFile = cloudIOFile;
        this.cloudIOTransferListener = listener;
        this.cloudDataType = cloudDataType;
        // A per-task executor whose pool is sized by the file's maximum parallel slice count,
        // which caps how many slice callables run at once.
        this.executorService = CloudThreadPoolUtil.newIOSliceExecutor(
                CloudIOConfig.getMaxParallelSliceCount(cloudIOFile));
    }

    private CloudDataBase getCloudDataBase() {
        return CloudDataBase.getInstance(cloudDataType);
    }

    @Override
    public CloudDataType getCloudDataType() {
        return cloudDataType;
    }

    @Override
    public CloudIOFile getCloudIOFile() {
        return cloudIOFile;
    }

    @Override
    public boolean isAbortOtherTask() {
        return false;
    }

    @Override
    public void run() {
        // Checked before any cache-file or database work, so a task stopped while queued reports
        // its stop error without creating anything.
        if (checkStop("download big file first checkStop ")) {
            return;
        }
        this.startDownloadTs = System.currentTimeMillis();
        GetDownloadCacheFileResult downloadFileResult = CloudDownloadCacheUtil
                .getDownloadCacheFile(transferContext.getContext(), cloudIOFile);
        if (!downloadFileResult.isSuccess) {
            CloudKitError openCacheError = CloudKitError.DOWNLOAD_BIG_FILE_CACHE_DIR_FAIL;
            String errorMsg = String
                    .format(openCacheError.getErrorMsg(), downloadFileResult.errorMsg);
            CloudIOLogger.e(TAG, errorMsg + getLogMsg());
            // A lack of disk space gets its own error code. Any other cache failure is reported
            // with the formatted message that includes the util's reason.
            onFinish(downloadFileResult.isNoSpace ? CloudKitError.DOWNLOAD_BIG_FILE_NO_LOCAL_SPACE : CloudKitError
                    .createByFormat(openCacheError, errorMsg));
            return;
        }
        CloudIOLogger.i(TAG, "download big file cache file: " + downloadFileResult.file + getLogMsg());
        // The URI is kept on the file object and saved in the database. validDownloadFileMd5
        // parses it back to find the file to hash or delete.
        cloudIOFile.setCacheUri(downloadFileResult.file.toURI().toString());
        getCloudDataBase().getDbHelper().updateCacheUri(cloudIOFile.getCacheUri(), cloudIOFile);
        // A new cache file does not contain bytes written by an earlier attempt, so that attempt's
        // slice records are dropped. Kept SUCCESS records would otherwise be skipped and leave
        // gaps in the new file.
        if (!downloadFileResult.isContinue) {
            CloudDataBase dataBase = getCloudDataBase();
            int deleteSliceResultCount = dataBase.getCloudSliceFileDao().deleteByTaskId(cloudIOFile.getId());
            CloudIOLogger.i(TAG,
                    "download big file new cache file, delete preSliceCount:" + deleteSliceResultCount +
                            getLogMsg());
        }
        if (!downloadSlices()) {
            return;
        }
        if (!validDownloadFileMd5()) {
            return;
        }
        downloadSuccess();
    }

    /**
     * Returns true only after it has already reported the stop error built from the stop type and
     * limit code. Callers must return at once and must not call onFinish again.
     */
    private boolean checkStop(String point) {
        if (transferContext.isStop()) {
            CloudIOLogger.i(TAG, "download big file stop success by " + point + getLogMsg());
            onFinish(CloudBaseDownloadTask
                    .getDownloadStopError(cloudIOFile, transferContext.getStopType(),
                            transferContext.getLimitErrorCode()));
            return true;
        }
        return false;
    }

    /**
     * 只要有一个是失败，那么就认为是失败
     *
     * @return true 大文件下载成功， false 大文件下载失败
     */
    private boolean downloadSlices() {
        // Callers treat false as "already finished". Every false path here or in
        // waitCloudSliceDownloadTaskResult has already called onFinish.
        if (checkStop("download big file downloadSlices1 checkStop ")) {
            return false;
        }
        long totalSize = cloudIOFile.getFileSize();
        if (totalSize <= 0) {
            CloudIOLogger.e(TAG, "download big file downloadSlices fileSize <= 0");
            onFinish(CloudKitError.DOWNLOAD_BIG_FILE_GET_SIZE_FAIL);
            return false;
        }
        long sliceSize = getSliceSize();
        CloudIOLogger.i(TAG, "sliceSize:" + sliceSize);
        if (sliceSize <= 0) {
            CloudIOLogger.e(TAG, "download big file downloadSlices get slice size fail " + getLogMsg());
            onFinish(CloudKitError.DOWNLOAD_BIG_FILE_GET_SIZE_FAIL);
            return false;
        }
        CloudDataBase dataBase = getCloudDataBase();
        // Slices left in FAIL by an earlier attempt go back to INIT, with the two other fields set
        // to 0 and "", before the slice list is built.
        int resetFailSliceResultCount = dataBase.getCloudSliceFileDao()
                .updateStatusByStatus(CloudSliceStatus.INIT.getStatus(),
                        0, "", cloudIOFile.getId(), CloudSliceStatus.FAIL.getStatus());

        int sliceCount = CloudSliceRuleController.getSliceCount(totalSize, sliceSize);
        // Yields one record per slice, each with its stored status. The loop index i serves only
        // to build the index lists that are logged.
        List<CloudSliceFile> allCloudSliceFileList = CloudSliceHelper
                .getAllCloudSliceFileList(totalSize, sliceSize, sliceCount, cloudIOFile, cloudDataType);
        CloudIOLogger.i(TAG,
                "download big file downloadSlices cloudIOFileId:" + cloudIOFile.getId() +
                        " db.allCloudSliceFileList.size: " + allCloudSliceFileList.size() + " sliceCount:" +
                        sliceCount + " resetFailSliceResultCount:" + resetFailSliceResultCount);
        List<Future<CloudSliceFileResult>> cloudSliceFileResultFutureList = new ArrayList<>();
        List<Integer> resumeSliceIndexList = new ArrayList<>();
        List<Integer> successSliceIndexList = new ArrayList<>();
        long byteSuccessCount = 0;
        for (int i = 0; i < allCloudSliceFileList.size(); i++) {
            CloudSliceFile sliceFile = allCloudSliceFileList.get(i);
            // 只下载成功、发送成功的分片任务，其他状态的任务全部重新发送
            if (sliceFile.getStatus() != CloudSliceStatus.SUCCESS.getStatus()) {
                resumeSliceIndexList.add(i);
                // Progress is forwarded to the shared helper. The per-slice onFinish is left empty
                // because the outcome is read from the Future instead.
                CloudSliceFileListener sliceFileListener = new CloudSliceFileListener() {
                    @Override
                    public void onProgress(CloudIOFile cloudIOFile, CloudSliceFile cloudSliceFile,
                                           long newPreProgress, long currentSliceTotalProgress) {
                        limitFileProgressHelper.onLargeFileTotalProcess(cloudIOFile, cloudDataType, newPreProgress,
                                cloudIOTransferListener);
                    }

                    @Override
                    public void onFinish(CloudIOFile cloudIOFile, CloudSliceFile cloudSliceFile,
                                         CloudKitError cloudSyncError) {
                    }
                };
                Callable<CloudSliceFileResult> cloudSliceFileTaskWithTry =
                        createCloudSliceCallable(transferContext, sliceFile, cloudIOFile, cloudDataType,
                                sliceFileListener);
                // Passes whether the file is marked for oiface binding, so the pool utility can
                // run the slice accordingly.
                Future<CloudSliceFileResult> sliceFileResultFuture = CloudThreadPoolUtil.submit(executorService,
                        CloudOifaceBindHelper.isOifaceBind(cloudIOFile), cloudSliceFileTaskWithTry);
                cloudSliceFileResultFutureList.add(sliceFileResultFuture);
            } else {
                // Worked example: with three 4 MB slices where the first two are SUCCESS,
                // byteSuccessCount ends at 8 MB and only the third is submitted.
                byteSuccessCount += sliceFile.getChunkSize();
                successSliceIndexList.add(i);
            }
        }
        CloudIOLogger.i(TAG,
                "download big file downloadSlices alreadySuccessSliceCount:" + successSliceIndexList.size() +
                        ", resumeSliceCount:" + resumeSliceIndexList.size() + ", byteSuccessCount:" + byteSuccessCount +
                        ",successSliceIndexList:" + successSliceIndexList + ", resumeSliceIndexList:" +
                        resumeSliceIndexList + getLogMsg());
        // Reports the bytes already on disk from finished slices, so resumed progress does not
        // restart from zero.
        limitFileProgressHelper.resumePreProgress(cloudIOFile, cloudDataType, byteSuccessCount, cloudIOTransferListener);
        return waitCloudSliceDownloadTaskResult(cloudSliceFileResultFutureList);
    }

    /**
     * Returns true when there is nothing to verify or the hashes match. Every false return has
     * already called onFinish.
     */
    private boolean validDownloadFileMd5() {
        if (checkStop("download big file validDownloadFileMd5 checkStop ")) {
            return false;
        }
        // An empty server MD5 skips verification entirely and counts as a pass.
        if (TextUtils.isEmpty(cloudIOFile.getServerMd5())) {
            CloudIOLogger
                    .i(TAG, "download big file serverMd5 is empty no need validDownloadFileMd5, " +
                            getLogMsg());
            return true;
        }
        String calculateFileMd5;
        try {
            long startGetMd5Ts = System.currentTimeMillis();
            Uri cacheFileUri = Uri.parse(cloudIOFile.getCacheUri());
            CloudIOLogger.d(TAG, "download big file calculateMd5 start " + cacheFileUri);
            calculateFileMd5 = CloudFileIOUtil
                    .getMd5(transferContext.getContext(), cacheFileUri);
            CloudIOLogger.i(TAG,
                    "download big file calculateMd5 " + calculateFileMd5 + " cost:" + (System.currentTimeMillis() -
                            startGetMd5Ts) + getLogMsg());
        } catch (Exception e) {
            CloudIOLogger.e(TAG, "download big file calculateMd5 getMd5 exception " + e.getMessage());
            calculateFileMd5 = "";
        }
        // Checked again because hashing a large file can take long enough for a stop to arrive
        // meanwhile.
        if (checkStop("download big file validDownloadFileMd5 checkStop ")) {
            return false;
        }
        if (TextUtils.isEmpty(calculateFileMd5)) {
            CloudIOLogger.e(TAG,
                    "download big file calculateFileMd5 is null, " + getLogMsg());
            onFinish(CloudKitError.DOWNLOAD_BIG_FILE_GET_MD5_NULL);
            return false;
        }
        // An exact, case-sensitive string comparison, so both sides must use the same hex letter
        // case.
        boolean isMd5Equal = calculateFileMd5.equals(cloudIOFile.getServerMd5());
        if (!isMd5Equal) {
            // On a mismatch the cache file is deleted. Its length is read first so the tracking
            // event and the error message can show local size against server size.
            Uri uri = Uri.parse(cloudIOFile.getCacheUri());
            long fileLocalSize = 0;
            if (uri != null) {
                File file = new File(uri.getPath());
                fileLocalSize = file.length();
                boolean deleteSuccess = file.delete();
                CloudIOTrack.downloadFileInValidMd5(cloudIOFile, calculateFileMd5, fileLocalSize);
                CloudIOLogger.w(TAG,
                        "download big file md5 not match server delete file:" + deleteSuccess);
            }
            CloudIOLogger.e(TAG,
                    "download big file md5 not match server, calculateFileMd5:" + calculateFileMd5 +
                            ", ServerMd5:" + cloudIOFile.getServerMd5() + getLogMsg());
            onFinish(CloudKitError.createByFormat(CloudKitError.DOWNLOAD_BIG_FILE_NOT_MATCH_MD5,
                    "calculateFileMd5:" + calculateFileMd5 + ", ServerMd5:" + cloudIOFile.getServerMd5() +
                            ", localFileSize:" + fileLocalSize + ", serverSize:" + cloudIOFile.getFileSize()));
        }
        return isMd5Equal;
    }

    /**
     * Runs only after slices and MD5 have passed. A stop arriving at this point still wins over
     * reporting success.
     */
    private void downloadSuccess() {
        if (checkStop("download big file downloadSuccess checkStop")) {
            return;
        }
        // 标记文件本次下载成功后删除旧的已完成记录
        CloudDataBase dataBase = getCloudDataBase();
        // The file is complete, so its slice records are no longer needed for resuming and are
        // removed.
        int deleteSliceResultCount = dataBase.getCloudSliceFileDao().deleteByTaskId(cloudIOFile.getId());
        long downloadCostMs = System.currentTimeMillis() - startDownloadTs;
        CloudIOLogger.i(TAG, "download big file and save success downloadCost:" + downloadCostMs +
                ", deleteSliceResultCount:" + deleteSliceResultCount + getLogMsg());
        onFinish(CloudKitError.NO_ERROR);
    }

    /**
     * Suffix added to every log line so that entries from concurrent tasks can be told apart by
     * file id.
     */
    private String getLogMsg() {
        return " fileTaskId:" + cloudIOFile.getId() + CloudIOLogger.getPrintLog(cloudDataType, cloudIOFile);
    }

    /**
     * 等待FutureList执行完成，拿到所有任务的执行结果
     *
     * @param futureList 分片任务列表
     * @return true 下载成功 false 下载失败
     */
    private boolean waitCloudSliceDownloadTaskResult(
            List<Future<CloudSliceFileResult>> futureList) {
        // Keeps the first failure in list order, not the first to happen in time. Later failures
        // are only logged.
        CloudSliceFileResult cloudSliceFileResultError = null;
        // Every Future is awaited even after a failure is found, so no slice is still running when
        // this method returns.
        for (Future<CloudSliceFileResult> future : futureList) {
            try {
                CloudSliceFileResult sliceFileResult = future.get();
                // Only the inner error code decides failure. The result's message is passed on
                // unchanged to onFinish.
                if (sliceFileResult.getCloudSyncError().getInnerErrorCode() != CloudKitError.NO_ERROR.getInnerErrorCode()) {
                    if (cloudSliceFileResultError == null) {
                        cloudSliceFileResultError = sliceFileResult;
                    }
                }
            } catch (Exception e) {
                // An exception from get, such as an interruption or an exception thrown by the
                // callable, becomes a generic future-failure error unless an earlier failure is
                // already held.
                if (cloudSliceFileResultError == null) {
                    cloudSliceFileResultError =
                            new CloudSliceFileResult(CloudKitError.DOWNLOAD_BIG_FILE_SLICE_FUTURE_FAIL);
                }
                CloudIOLogger.e(TAG,
                        "download big file downloadSlices fail exception :" + e.getMessage() + getLogMsg());
            }
        }

        // A stop takes priority: if the task was stopped, the stop error is reported even when
        // slices also failed.
        if (checkStop("download big file downloadSlices checkStop ")) {
            return false;
        }
        if (cloudSliceFileResultError != null) {
            CloudIOLogger.e(TAG, "download big file downloadSlices fail " + getLogMsg());
            onFinish(cloudSliceFileResultError.getCloudSyncError());
            return false;
        }
        return true;
    }

    /**
     * Intentionally a no-op. Cancelling this task goes through stop(), which sets the shared
     * context flag.
     */
    @Override
    public void abort(CloudIOFile file, CloudKitError cloudKitError) {
        // do nothing
    }

    /**
     * Copies the error code and message onto the file before notifying the listener, including for
     * NO_ERROR, so the file object always carries the latest outcome.
     */
    private void onFinish(CloudKitError cloudSyncError) {
        cloudIOFile.setErrorCode(cloudSyncError.getInnerErrorCode());
        cloudIOFile.setErrorMsg(cloudSyncError.getErrorMsg());
        cloudIOTransferListener.onFinish(cloudIOFile, cloudDataType, cloudSyncError);
    }

    @Override
    public void stop(int stopType, int limitErrorCode) {
        // Only sets the flag in the context. run() reacts at its next checkStop, and slice
        // callables may read the same context.
        transferContext.stop(stopType, limitErrorCode);
    }
}
