/*
 * Uploads one large local file to the cloud in slices, then finishes it with a server-side
 * complete call. run() gets the upload and complete URLs, or reuses saved ones. It then starts an
 * MD5 of the whole file on the task's executor while every slice but the last is uploaded in
 * parallel through CloudSliceTaskMgr. Slice state is kept in the slice database, so slices already
 * marked successful are not sent again on a later run. The last slice goes only after the others
 * succeed, and completeUpload then waits for the MD5, sends sizes and checksum, saves the returned
 * cloud id and deletes the slice records. Failures and stops are reported through onFinish, and a
 * missing-parts reply restarts run() once.
 */
package com.heytap.cloudkit.libsync.io.transfer.upload;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.heytap.cloudkit.libcommon.bean.io.CloudSliceStatus;
import com.heytap.cloudkit.libcommon.db.CloudDataBase;
import com.heytap.cloudkit.libcommon.db.io.CloudSliceFile;
import com.heytap.cloudkit.libcommon.netrequest.CloudHttpProxy;
import com.heytap.cloudkit.libcommon.netrequest.bean.CloudBaseResponse;
import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libsync.helper.CloudOifaceBindHelper;
import com.heytap.cloudkit.libsync.io.CloudIOConfig;
import com.heytap.cloudkit.libsync.io.CloudIOLogger;
import com.heytap.cloudkit.libsync.io.file.CloudFileIOUtil;
import com.heytap.cloudkit.libsync.io.net.CloudIOCommHeader;
import com.heytap.cloudkit.libsync.io.net.CloudIOHttpProxy;
import com.heytap.cloudkit.libsync.io.net.LimitFileProgressHelper;
import com.heytap.cloudkit.libsync.io.slicerule.CloudSliceHelper;
import com.heytap.cloudkit.libsync.io.slicerule.CloudSliceRuleController;
import com.heytap.cloudkit.libsync.io.transfer.CloudIOTransferListener;
import com.heytap.cloudkit.libsync.io.transfer.ICloudIOTransferTask;
import com.heytap.cloudkit.libsync.io.transfer.bean.CloudSliceFileListener;
import com.heytap.cloudkit.libsync.io.transfer.bean.TransferContext;
import com.heytap.cloudkit.libsync.io.transfer.upload.bean.CloudCompleteUploadRequest;
import com.heytap.cloudkit.libsync.io.transfer.upload.bean.CloudCompleteUploadRsp;
import com.heytap.cloudkit.libsync.io.transfer.upload.bean.CloudInitUploadRsp;
import com.heytap.cloudkit.libsync.io.transfer.upload.bean.CloudSliceFileResult;
import com.heytap.cloudkit.libsync.io.transfer.upload.bean.GetFileMd5Result;
import com.heytap.cloudkit.libsync.netrequest.CloudHostService;
import com.heytap.cloudkit.libsync.service.CloudDataType;
import com.heytap.cloudkit.libsync.service.CloudIOFile;
import com.calvatro.ServiceFactory;
import com.calvatro.CloudThreadPoolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * run() blocks its calling thread until the upload ends, while the MD5 and the slice uploads run
 * on this task's own executor.
 */
public class CloudLargerFileUploadTask implements ICloudIOTransferTask {
    private static final String TAG = "CloudLargerFileUploadTask";
    /**
     * Passed to every slice task built here. stop() and the MD5 task's setFail calls act on this
     * same object, and checkStop reads it between steps.
     */
    private final TransferContext transferContext;
    private final CloudIOFile cloudIOFile;
    private final CloudDataType cloudDataType;
    private final CloudIOTransferListener cloudIOTransferListener;
    /**
     * Sized by CloudIOConfig.getMaxParallelSliceCount for this file. The MD5 task, the parallel
     * slices and the last slice are all submitted to it, so a running MD5 holds one of its
     * threads.
     */
    private final ThreadPoolExecutor executorService;
    /**
     * Set once by calculateMd5 and kept. A rerun of run() after a missing-parts reply reuses the
     * finished result instead of hashing again. cancelCalculateMd5 and checkCalculateFileMd5Fail
     * dereference it, so they may only be called after calculateMd5.
     */
    private Future<GetFileMd5Result> calculateFileMd5Future;
    /**
     * Reset at the start of every run(), including a nested rerun, and used only to log elapsed
     * time.
     */
    private long startUploadTs;
    /**
     * Shared by the resumed progress, the slice manager and the last slice's listener, so progress
     * is reported against the whole file.
     */
    private final LimitFileProgressHelper limitFileProgressHelper =
        new LimitFileProgressHelper
            (CloudLargerFileUploadTask.class.getSimpleName());
    /**
     * Missing-parts retries left. With 1, a second 9549 reply after the single retry is reported
     * as a completion failure.
     */
    private int maxTryMissingSlicesCount = 1;

    /**
     * Wraps the Android context in a new TransferContext and delegates to the main constructor.
     */
    public CloudLargerFileUploadTask(
        Context context, CloudIOFile cloudIOFile, CloudDataType cloudDataType,
        CloudIOTransferListener
            cloudIOTransferListener) {
        this(new TransferContext(context), cloudIOFile, cloudDataType, cloudIOTransferListener);
    }

    /**
     * Each instance creates its own slice executor here, sized for this file.
     */
    public CloudLargerFileUploadTask(
        TransferContext transferContext, CloudIOFile cloudIOFile,
        CloudDataType cloudDataType,
        CloudIOTransferListener
            cloudIOTransferListener) {
        this.transferContext = transferContext;
        this.cloudIOFile = cloudIOFile;
        this.cloudDataType = cloudDataType;
        this.cloudIOTransferListener = cloudIOTransferListener;
        this.executorService = CloudThreadPoolUtil.newIOSliceExecutor(
            CloudIOConfig.getMaxParallelSliceCount(cloudIOFile));
    }

    @Override
    public void stop(int stopType, int limitCode) {
        transferContext.stop(stopType, limitCode);
    }

    /**
     * Submits the hash only if no future exists yet. An empty MD5 fails the shared context and
     * returns an error result. Any other exception is checked against the local file, so a deleted
     * file reports UPLOAD_NOT_FIND_LOCAL_FILE instead of the generic MD5 failure.
     */
    private void calculateMd5() {
        if (calculateFileMd5Future == null) {
            calculateFileMd5Future =
                CloudThreadPoolUtil.submit(executorService, CloudOifaceBindHelper.isOifaceBind(cloudIOFile),
                    new Callable<GetFileMd5Result>() {
                        @Override
                        public GetFileMd5Result call() throws Exception {
                            try {
                                long startTs = System.currentTimeMillis();
                                Uri uri = Uri.parse(cloudIOFile.getFileUri());
                                final String md5 =
                                    CloudFileIOUtil.getMd5(
                                        transferContext.getContext(), uri);
                                CloudIOLogger.i(TAG, "upload big file calculateMd5 success " + md5
                                    + " cost:" + (System.currentTimeMillis() - startTs) + " " + getLogMsg());
                                // An empty hash with no exception still counts as a failure, and
                                // the context is marked failed.
                                if (TextUtils.isEmpty(md5)) {
                                    CloudKitError error = CloudKitError.createByFormat(
                                        CloudKitError.UPLOAD_BIG_FILE_GET_MD5_FAIL,
                                        "get md5 is null no Exception");
                                    transferContext.setFail(error);
                                    return GetFileMd5Result.getErrorResult(error);
                                } else {
                                    return new GetFileMd5Result(md5, CloudKitError.NO_ERROR);
                                }
                            } catch (InterruptedException e) {
                                // Reached when cancelCalculateMd5 interrupts the worker. It
                                // returns an error result without calling setFail on the context.
                                CloudIOLogger.i(TAG, "upload big file cancel calculateMd5 fail getMd5 exception ");
                                CloudKitError error = CloudKitError.createByFormat(
                                    CloudKitError.UPLOAD_BIG_FILE_GET_MD5_FAIL,
                                    "get md5 is null InterruptedException");
                                return GetFileMd5Result.getErrorResult(error);
                            } catch (Exception e) {
                                CloudIOLogger.e(TAG,
                                    "upload big file calculateMd5 fail getMd5 exception " + e.getMessage()
                                        + getLogMsg());
                                // The file's existence is checked only after the hash has failed,
                                // to pick the more specific error.
                                if (!CloudFileIOUtil.isExist(transferContext.getContext(), cloudIOFile)) {
                                    CloudIOLogger.e(TAG, "upload slice failed not find local file "
                                        + getLogMsg());
                                    transferContext.setFail(CloudKitError.UPLOAD_NOT_FIND_LOCAL_FILE);
                                    return GetFileMd5Result.getErrorResult(
                                        CloudKitError.UPLOAD_NOT_FIND_LOCAL_FILE);
                                }
                                CloudKitError error = CloudKitError.createByFormat(
                                    CloudKitError.UPLOAD_BIG_FILE_GET_MD5_FAIL, e.getMessage());
                                transferContext.setFail(error);
                                return GetFileMd5Result.getErrorResult(error);
                            }
                        }
                    });
        }
    }

    /**
     * Cancels only while the hash is still running. cancel(true) interrupts the worker, which ends
     * in the InterruptedException branch of calculateMd5.
     */
    private void cancelCalculateMd5() {
        if (!calculateFileMd5Future.isDone()) {
            calculateFileMd5Future.cancel(true);
        }
    }

    /**
     * With needWaiting false and the hash unfinished, returns success with an empty md5, meaning
     * "no failure known yet"; that md5 must not be used. With true it blocks until the hash ends.
     * Any exception from get, such as cancellation or an execution failure, becomes
     * UPLOAD_BIG_FILE_GET_MD5_FAIL. uploadSlices passes false so a slow hash does not delay the
     * last slice; completeUpload passes true because the md5 goes into its request.
     */
    private GetFileMd5Result checkCalculateFileMd5Fail(boolean needWaiting) {
        if (calculateFileMd5Future.isDone() || needWaiting) {
            try {
                return calculateFileMd5Future.get();
            } catch (Exception e) {
                CloudIOLogger.e(TAG, "checkCalculateFileMd5Fail get exception:" + e.getMessage());
                CloudKitError error = CloudKitError.createByFormat(
                    CloudKitError.UPLOAD_BIG_FILE_GET_MD5_FAIL,
                    "get md5 is null calculateFileMd5 get exception:"
                        + e.getMessage());
                return GetFileMd5Result.getErrorResult(error);
            }
        } else {
            return new GetFileMd5Result("", CloudKitError.NO_ERROR);
        }
    }

    /**
     * Returns true only when the last slice has ended successfully. On false, onFinish has already
     * been called, either here or through checkStop.
     */
    private boolean uploadSlices() {
        if (checkStop("upload big file uploadSlices check stop ")) {
            return false;
        }

        long fileSize = cloudIOFile.getFileSize();
        // Derived from the slice rule id and the file size. A value of zero or below ends the
        // upload with UPLOAD_BIG_FILE_SLICE_SIZE_FAIL before any database work.
        long sliceSize = CloudSliceRuleController.getSliceSize(cloudIOFile.getSliceRuleId(), fileSize);
        if (sliceSize <= 0) {
            CloudIOLogger.e(TAG, "upload big file uploadSlices fail get slice size fail " + getLogMsg());
            onFinish(CloudKitError.UPLOAD_BIG_FILE_SLICE_SIZE_FAIL);
            return false;
        }

        int sliceCount = CloudSliceRuleController.getSliceCount(fileSize, sliceSize);

        // reset failed and running slices to init
        int resetFailSliceResultCount =
            getCloudDataBase().getCloudSliceFileDao().updateStatusIfMatches(
                CloudSliceStatus.INIT.getStatus(), 0, "", cloudIOFile.getId(),
                CloudSliceStatus.FAIL.getStatus(),
                CloudSliceStatus.RUNNING.getStatus());

        // create all slice record
        List<CloudSliceFile> allCloudSliceFileList = CloudSliceHelper.getAllCloudSliceFileList(
            fileSize, sliceSize, sliceCount, cloudIOFile, cloudDataType);

        // One task per slice except the last, in list order, including slices already successful.
        List<CloudSliceFileUploadTask> sliceTaskList = new ArrayList<>();
        CloudIOLogger.i(TAG,
            "upload big file uploadSlices ,allCloudSliceFileList.size:" + allCloudSliceFileList.size()
                + ",sliceCount:" + sliceCount + ",fileSize:" + fileSize + ",sliceSize:" + sliceSize
                + ",resetFailSliceResultCount:" + resetFailSliceResultCount + getLogMsg());

        // These two index lists feed only the log line below.
        List<Integer> resumeSliceIndexList = new ArrayList<>();
        List<Integer> successSliceIndexList = new ArrayList<>();

        // -1 start slice index not 0
        int accumulatedSuccessMaxSliceIndex = -1;
        // Sum of chunk sizes of slices already SUCCESS in the stored records. For example, two
        // finished slices of 4194304 bytes give 8388608, which resumePreProgress reports before
        // any new upload.
        long byteSuccessCount = 0;

        // skip last slice
        for (int i = 0; i < allCloudSliceFileList.size() - 1; i++) {
            CloudSliceFile cloudSliceFile = allCloudSliceFileList.get(i);
            CloudSliceFileUploadTask cloudSliceFileUploadTask = new CloudSliceFileUploadTask(
                transferContext.getContext(), transferContext, cloudSliceFile, cloudIOFile,
                cloudDataType);
            // A slice that is not SUCCESS, including those just reset from FAIL or RUNNING to
            // INIT, is counted as needing upload.
            if (cloudSliceFile.getStatus() != CloudSliceStatus.SUCCESS.getStatus()) {
                resumeSliceIndexList.add(i);
            } else {
                // Slice numbers are 1-based, so the index is number minus 1. The max index
                // advances only when a success is exactly one past it, in list order. Example:
                // successes for numbers 1, 2 and 4 move it -1→0→1, then 3−1=2 leaves it at 1.
                int sliceNumberIndex = cloudSliceFile.getSliceNumber() - 1;
                if (sliceNumberIndex - accumulatedSuccessMaxSliceIndex == 1) {
                    accumulatedSuccessMaxSliceIndex = sliceNumberIndex;
                }
                byteSuccessCount += cloudSliceFile.getChunkSize();
                // recovery success state
                cloudSliceFileUploadTask.setSliceSuccessResult();
                successSliceIndexList.add(i);
            }
            // Successful slices are added too, with their success result restored, so the manager
            // receives every non-last slice.
            sliceTaskList.add(cloudSliceFileUploadTask);
        }
        CloudIOLogger.i(TAG,
            "upload big file uploadSlices exclude last alreadySuccessSliceCount:" + successSliceIndexList
                .size()
                + ",resumeSliceCount:" + resumeSliceIndexList.size() + ",accumulatedSuccessMaxSliceIndex:"
                + accumulatedSuccessMaxSliceIndex
                + ",successSliceIndexList:" + successSliceIndexList
                + ", resumeSliceIndexList:" + resumeSliceIndexList
                + ", byteSuccessCount:"
                + byteSuccessCount + ", CloudSliceTaskMgr" + getLogMsg());

        //  resume pre-progress
        limitFileProgressHelper.resumePreProgress(cloudIOFile, cloudDataType,
            byteSuccessCount, cloudIOTransferListener);
        // The manager gets the consecutive-success index, the task list and the shared progress
        // helper. executeSliceTask starts the work, and get() below blocks until it returns a
        // result.
        CloudSliceTaskMgr cloudSliceTaskMgr = new CloudSliceTaskMgr(cloudIOFile, cloudDataType,
            executorService, accumulatedSuccessMaxSliceIndex, sliceTaskList,
            limitFileProgressHelper, cloudIOTransferListener);
        cloudSliceTaskMgr.executeSliceTask();

        // wait execute finish
        CloudSliceFileResult cloudSliceFileResult = null;
        try {
            cloudSliceFileResult = cloudSliceTaskMgr.get();
            // A successful result is turned into null, so from here null means every non-last
            // slice succeeded and non-null carries the error to report.
            if (cloudSliceFileResult.cloudSyncError.isSuccess()) {
                cloudSliceFileResult = null;
            }
        } catch (Exception e) {
            CloudIOLogger.e(TAG, "upload big file uploadSlices fail exclude get exception e:"
                + e.getMessage()
                + getLogMsg());
            // Any exception while waiting on the manager is reported as
            // UPLOAD_BIG_FILE_SLICE_FUTURE_FAIL.
            cloudSliceFileResult = new CloudSliceFileResult(CloudKitError.UPLOAD_BIG_FILE_SLICE_FUTURE_FAIL);
        }
        CloudIOLogger.i(TAG, "upload big file uploadSlices exclude last success cost:"
            + (System.currentTimeMillis() - startUploadTs)
            + " size:"
            + cloudIOFile.getFileSize() + getLogMsg());

        // A stop requested while slices were running wins over their result.
        if (checkStop("upload big file uploadSlices check stop ")) {
            return false;
        }

        // check get md5 fail
        GetFileMd5Result getFileMd5Result = checkCalculateFileMd5Fail(false);
        // An MD5 failure already known here is reported ahead of any slice failure. A hash still
        // running counts as success at this point.
        if (getFileMd5Result.cloudKitError.isSuccess()) {
            if (cloudSliceFileResult == null) {
                // upload last slice
                CloudSliceFile cloudSliceFile = allCloudSliceFileList.get(allCloudSliceFileList.size() - 1);
                // The last slice is uploaded only after all the others have succeeded.
                return uploadLastFileSlice(cloudSliceFile);
            } else {
                CloudIOLogger.e(TAG, "upload big file fail slice fail " + getLogMsg());
                onFinish(cloudSliceFileResult.getCloudSyncError());
                return false;
            }
        } else {
            onFinish(getFileMd5Result.cloudKitError);
            return false;
        }
    }

    /**
     * If the stored record is already SUCCESS, returns true without a request. Otherwise it
     * submits a single task and blocks for its result.
     */
    private boolean uploadLastFileSlice(CloudSliceFile cloudSliceFile) {
        if (checkStop("upload big file uploadLastFileSlice check stop ")) {
            return false;
        }

        if (cloudSliceFile.getStatus() == CloudSliceStatus.SUCCESS.getStatus()) {
            CloudIOLogger.i(TAG,
                "upload big file uploadLastFileSlice uploadSlices already success "
                    + getLogMsg() + " " + cloudSliceFile);
            return true;
        } else {
            CloudIOLogger.i(TAG,
                "upload big file uploadLastFileSlice uploadSlices start "
                    + getLogMsg() + " " + cloudSliceFile);
            // upload last slice file
            Future<CloudSliceFileResult> lastSliceTaskFuture = CloudThreadPoolUtil.submit(executorService,
                CloudOifaceBindHelper.isOifaceBind(cloudIOFile),
                new CloudSliceFileUploadTask(transferContext.getContext(), transferContext, cloudSliceFile,
                    cloudIOFile,
                    cloudDataType, new CloudSliceFileListener() {
                    // The outcome is read from the future below, so this callback does nothing.
                    @Override
                    public void onFinish(CloudIOFile cloudIOFile, CloudSliceFile cloudSliceFile,
                        CloudKitError error) {
                        // no need

                    }

                    @Override
                    public void onProgress(CloudIOFile cloudIOFile, CloudSliceFile cloudSliceFile,
                        long total, long current) {
                        // Routes last-slice progress into the helper shared with the other slices.
                        limitFileProgressHelper.onLargeFileTotalProcess(cloudIOFile, cloudDataType, total,
                            cloudIOTransferListener);
                    }
                }));

            try {
                CloudSliceFileResult lastSliceResult = lastSliceTaskFuture.get();
                // Checked after the slice returns, so a stop during its upload is reported instead
                // of the slice's own result.
                if (checkStop("upload big file uploadLastFileSlice get check stop ")) {
                    return false;
                }
                // Failure is detected from the returned record's error code. The slice is marked
                // FAIL in the database by task id and slice number, so a later uploadSlices resets
                // it to INIT and sends it again.
                if (lastSliceResult.cloudSliceFile.getErrorCode() != CloudKitError.NO_ERROR
                    .getInnerErrorCode()) {
                    int updateStatusSliceResult =
                        getCloudDataBase().getCloudSliceFileDao().updateStatusByNumber(CloudSliceStatus.FAIL.getStatus(),
                            lastSliceResult.cloudSliceFile.getErrorCode(),
                            lastSliceResult.cloudSliceFile.getErrorMsg(),
                            lastSliceResult.cloudSliceFile.getFileTaskId(),
                            lastSliceResult.cloudSliceFile.getSliceNumber());
                    CloudIOLogger.d(TAG,
                        "upload big file uploadLastFileSlice uploadSlices fail updateStatusSliceResult:"
                            + updateStatusSliceResult
                            + " cloudSliceFile:"
                            + lastSliceResult.cloudSliceFile + " " + getLogMsg());
                    onFinish(lastSliceResult.getCloudSyncError());
                    return false;
                } else {
                    CloudIOLogger.i(TAG, "upload big file uploadLastFileSlice uploadSlices success cloudSliceFile:"
                        + lastSliceResult.cloudSliceFile + " " + getLogMsg());
                    return true;
                }
            } catch (Exception e) {
                CloudIOLogger.e(TAG, "upload big file uploadLastFileSlice uploadSlices fail exception :"
                    + e.getMessage());
                // An exception from the future is reported as
                // UPLOAD_BIG_FILE_LAST_SLICE_FUTURE_FAIL.
                onFinish(CloudKitError.UPLOAD_BIG_FILE_LAST_SLICE_FUTURE_FAIL);
                return false;
            }
        }
    }

    /**
     * Returns true when upload and complete URLs are available. Saved URLs are reused only when
     * both are non-empty; otherwise a new init request is sent.
     */
    private boolean initUpload() {
        if (checkStop("upload big file initUpload check stop ")) {
            return false;
        }
        // reuse the upload urls already saved for this file
        if (!TextUtils.isEmpty(cloudIOFile.getIoUrl()) && !TextUtils.isEmpty(cloudIOFile.getCompleteUrl())) {
            CloudIOLogger.i(TAG,
                "initUpload already has url " + getLogMsg() + ", ioUrl:" + cloudIOFile.getIoUrl()
                    + ", completeUrl:" + cloudIOFile.getCompleteUrl());
            return true;
        }
        // init upload, get upload url group from server,
        // post file size and return
        Map<String, String> headerMap = new HashMap<>();
        // Rule id and file size are always sent. Space id and MD5 are added only when non-empty.
        headerMap.put("CLOUD-KIT-OOS-RULEID", cloudIOFile.getSliceRuleId());
        headerMap.put("CLOUD-KIT-OOS-SIZE", String.valueOf(
            cloudIOFile.getFileSize()));
        CloudIOCommHeader.setUploadHeaderKey(cloudIOFile, headerMap);

        if (!TextUtils.isEmpty(cloudIOFile.getSpaceId())) {
            headerMap.put("CLOUD-KIT-SPACE-APPLYID", cloudIOFile.getSpaceId());
        }
        if (!TextUtils.isEmpty(cloudIOFile.getMd5())) {
            headerMap.put("CLOUD-KIT-OOS-MD5", cloudIOFile.getMd5());
        }

        CloudBaseResponse<CloudInitUploadRsp> downloadLimitRsp = CloudIOHttpProxy.execute(
            ServiceFactory.createForFile(CloudHostService.class, cloudIOFile)
                .initLargerUpload(cloudIOFile.getModule(), cloudDataType.getType(), headerMap));
        // Checks run in order: network error, non-200 code, missing data or bizResult, empty part
        // URL, empty complete URL. Each reports its own error and returns false, and only the
        // non-200 branch copies server info with setServerRspInfo.
        if (downloadLimitRsp.code == CloudHttpProxy.CloudProxyRspError.NETWORK_ERROR.getError()) {
            CloudKitError error =
                CloudKitError.createByFormat(CloudKitError.UPLOAD_BIG_FILE_INIT_NETWORK_ERROR,
                    String.valueOf(downloadLimitRsp.code), downloadLimitRsp.errmsg);
            CloudIOLogger.e(TAG,
                "upload big file initUpload fail net error code:" + downloadLimitRsp.code
                    + " errMsg:"
                    + downloadLimitRsp.errmsg + ", innerCode:"
                    + CloudKitError.UPLOAD_BIG_FILE_INIT_NETWORK_ERROR.getInnerErrorCode() + ", "
                    + getLogMsg());
            onFinish(error);
            return false;
        } else if (downloadLimitRsp.code != 200) {
            CloudKitError error = CloudKitError.createByFormat(CloudKitError.UPLOAD_BIG_FILE_INIT_FAIL,
                String.valueOf(downloadLimitRsp.code), downloadLimitRsp.errmsg);
            CloudIOLogger.e(TAG,
                "upload big file initUpload fail code:" + downloadLimitRsp.code + ", errMsg:"
                    + downloadLimitRsp.errmsg + " innerCode:"
                    + CloudKitError.UPLOAD_BIG_FILE_INIT_FAIL.getInnerErrorCode() + ", "
                    + getLogMsg());
            CloudKitError.setServerRspInfo(error, downloadLimitRsp);
            onFinish(error);
            return false;
        } else if (downloadLimitRsp.data == null || downloadLimitRsp.data.bizResult == null) {
            CloudKitError error = CloudKitError.UPLOAD_BIG_FILE_INIT_RSP_EMPTY;
            CloudIOLogger.e(TAG,
                "upload big file initUpload fail data or bizResult is null innerCode:" + error
                    .getInnerErrorCode() + ", "
                    + getLogMsg());
            onFinish(error);
            return false;
        } else if (TextUtils.isEmpty(downloadLimitRsp.data.bizResult.uploadPartUrl)) {
            CloudIOLogger.e(TAG,
                "upload big file initUpload fail uploadPartUrl is null " + getLogMsg());
            onFinish(CloudKitError.UPLOAD_BIG_FILE_IO_URL_EMPTY);
            return false;
        } else if (TextUtils.isEmpty(downloadLimitRsp.data.bizResult.completeUrl)) {
            CloudIOLogger.e(TAG,
                "upload big file initUpload fail complete url is null " + getLogMsg());
            onFinish(CloudKitError.UPLOAD_BIG_FILE_COMPLETE_URL_EMPTY);
            return false;
        } else {
            // save the init upload urls from server
            cloudIOFile.setIoUrl(downloadLimitRsp.data.bizResult.uploadPartUrl);
            cloudIOFile.setCompleteUrl(downloadLimitRsp.data.bizResult.completeUrl);
            // The URLs are set on the file and recorded in the database, so a later run takes the
            // early return at the top of this method.
            int updateIOUrlResult = getCloudDataBase().getDbHelper().recordInitUploadUrls(
                downloadLimitRsp.data.bizResult.uploadPartUrl, downloadLimitRsp.data.bizResult.completeUrl,
                cloudIOFile);
            CloudIOLogger.i(TAG, "upload big file initUpload success result:" + updateIOUrlResult
                + ", " + getLogMsg() + ", ioUrl:" + cloudIOFile.getIoUrl() + ", completeUrl:"
                + cloudIOFile.getCompleteUrl());
            return true;
        }
    }

    /**
     * Reports the stop error through onFinish itself, so a true result means the task is finished
     * and the caller must only return.
     */
    private boolean checkStop(String msg) {
        if (transferContext.isStop()) {
            CloudIOLogger.i(TAG,
                "upload big file stop success " + msg + " stopType:" + transferContext.getStopType()
                    + " limitCode:" + transferContext.getLimitErrorCode()
                    + getLogMsg());
            onFinish(CloudIOUploadTask.getUploadStopError(cloudIOFile, transferContext.getStopType(),
                transferContext.getLimitErrorCode()));
            return true;
        }
        return false;
    }

    /**
     * The error code and message are written onto the file before the listener is called. On
     * success this stores NO_ERROR's inner code.
     */
    private void onFinish(CloudKitError error) {
        String errorMsg = error.getErrorMsg();
        cloudIOFile.setErrorCode(error.getInnerErrorCode());
        cloudIOFile.setErrorMsg(errorMsg);
        cloudIOTransferListener.onFinish(cloudIOFile, cloudDataType, error);
    }

    /**
     * Blocks on the MD5, sends the complete request, then saves the cloud id and deletes the slice
     * records. Every branch ends in onFinish, directly or through a nested rerun.
     */
    private void completeUpload() {
        if (checkStop("upload big file completeUpload check stop ")) {
            return;
        }

        // check get md5 fail
        GetFileMd5Result getFileMd5Result = checkCalculateFileMd5Fail(true);

        // The MD5 is read with needWaiting true, so this point is reached only after the hash
        // finished or failed.
        if (getFileMd5Result.cloudKitError.isSuccess()) {
            String calculateFileMd5 = getFileMd5Result.md5;
            long fileSize = cloudIOFile.getFileSize();
            // Slice size and count are recomputed from the same rule id and file size as in
            // uploadSlices. lastSliceSize comes from getChunkSize with the last-slice flag set.
            long sliceSize =
                CloudSliceRuleController.getSliceSize(
                    cloudIOFile.getSliceRuleId(),
                    fileSize);
            int sliceCount = CloudSliceRuleController.getSliceCount(fileSize, sliceSize);
            long lastSliceSize = CloudSliceRuleController.getChunkSize(true, sliceSize, sliceCount, fileSize);
            CloudIOLogger.i(TAG,
                "upload big file completeUpload start lastSliceSize:" + lastSliceSize
                    + " sliceSize:" + sliceSize + " sliceCount:" + sliceCount
                    + ", calculateFileMd5:" + calculateFileMd5
                    + " " + getLogMsg() + ", serverExtra:" + cloudIOFile.getServerExtra());

            Map<String, String> headerMap = new HashMap<>();
            headerMap.put("CLOUD-KIT-OOS-RULEID", cloudIOFile.getSliceRuleId());
            CloudIOCommHeader.setUploadHeaderKey(cloudIOFile, headerMap);
            // The request carries file size, slice count, slice size and last slice size, the
            // latter two as int, plus the MD5 and space id.
            CloudCompleteUploadRequest cloudCompleteUploadRequest =
                new CloudCompleteUploadRequest(fileSize, sliceCount,
                    (int) sliceSize, (int)
                    lastSliceSize, calculateFileMd5, cloudIOFile.getSpaceId());

            CloudBaseResponse<CloudCompleteUploadRsp> completeUploadResp =
                CloudIOHttpProxy
                    .execute(ServiceFactory.createForFile(CloudHostService.class, cloudIOFile)
                        .completeLargerUpload(cloudIOFile.getCompleteUrl(),
                            headerMap,
                            cloudCompleteUploadRequest));

            // True means the response is already handled, either as a reported failure or through
            // a missing-parts rerun that has run to its end.
            if (isRspCompleteError(completeUploadResp, fileSize, sliceSize, sliceCount)) {
                return;
            }

            // These fields are non-null here because isRspCompleteError returns true for any
            // response that lacks them or has an empty ocloudId.
            String ocloudId = completeUploadResp.data.bizResult.successResult.ocloudId;
            String checkPayload = completeUploadResp.data.bizResult.successResult.checkPayload;

            cloudIOFile.setCloudId(ocloudId);
            cloudIOFile.setCheckPayload(checkPayload);

            // An empty checkPayload is only logged, and the upload still counts as successful.
            if (TextUtils.isEmpty(checkPayload)) {
                CloudIOLogger.e(TAG, "upload big file completeUpload rsp checkPayload is empty");
            } else {
                CloudIOLogger.e(TAG,
                    "upload big file completeUpload ocloudId:" + ocloudId + ", checkPayload:"
                        + checkPayload);
            }

            // update file record with cloudId
            int updateRecordCount = getCloudDataBase().getDbHelper()
                .saveExistingFile(cloudIOFile.getCloudId(), cloudIOFile
                    .getCheckPayload(), cloudIOFile);

            // Checked after the cloud id is saved but before slice records are deleted. A stop
            // here reports the stop error and keeps the slice records.
            if (checkStop("upload big file completeUpload check stop2 ")) {
                return;
            }

            // Slice records for this task are removed only on the success path, just before
            // NO_ERROR is reported.
            int deleteSliceResultCount = getCloudDataBase().getCloudSliceFileDao()
                .deleteByTaskId(cloudIOFile.getId());
            CloudIOLogger.i(TAG,
                "upload big file completeUpload success uploadCost:" + (System
                    .currentTimeMillis() - startUploadTs) + " fileSize:" + fileSize
                    + " updateCloudId result:" + updateRecordCount
                    + ", deleteSliceResultCount:" + deleteSliceResultCount + " taskId:" + cloudIOFile
                    .getId() + " " + getLogMsg());
            onFinish(CloudKitError.NO_ERROR);
        } else {
            CloudIOLogger.e(TAG,
                "upload big file get file md5 fail " + getLogMsg());
            onFinish(getFileMd5Result.cloudKitError);
        }
    }

    /**
     * Returns false only for code 200 with data, bizResult, successResult and a non-empty
     * ocloudId. Every true return has already reported a failure or started a missing-parts rerun.
     */
    private boolean isRspCompleteError(CloudBaseResponse<CloudCompleteUploadRsp> completeUploadResp,
        long fileSize,
        long sliceSize, int sliceCount) {
        if (completeUploadResp.code == CloudHttpProxy.CloudProxyRspError.NETWORK_ERROR.getError()) {
            CloudKitError error =
                CloudKitError.createByFormat(CloudKitError.UPLOAD_BIG_FILE_COMPLETE_NETWORK_ERROR,
                    String.valueOf(completeUploadResp.code), completeUploadResp.errmsg);
            CloudIOLogger.e(TAG, "upload big file completeUpload failed code:"
                + completeUploadResp.code + ", errMsg:" + completeUploadResp.errmsg
                + " innerCode:" + CloudKitError.UPLOAD_BIG_FILE_COMPLETE_NETWORK_ERROR.getInnerErrorCode() + ", "
                + getLogMsg());
            onFinish(error);
            return true;
        } else if (completeUploadResp.code != 200) {
            // on missing Parts 9549
            if (completeUploadResp.code == 9549) {
                // Code 9549 is handled as missing parts only when data is present and
                // doMissingSlicesError starts a rerun; otherwise it falls through to the general
                // completion failure.
                if (completeUploadResp.data != null
                    && doMissingSlicesError(completeUploadResp.data.bizResult, fileSize, sliceSize, sliceCount)) {
                    return true;
                }
            }
            CloudKitError cloudKitError =
                CloudKitError.createByFormat(CloudKitError.UPLOAD_BIG_FILE_COMPLETE_FAIL,
                    String.valueOf(completeUploadResp.code), completeUploadResp.errmsg);
            CloudKitError.setServerRspInfo(cloudKitError, completeUploadResp);
            CloudIOLogger.e(TAG, "upload big file completeUpload failed "
                + cloudKitError.getErrorMsg() + " " + getLogMsg());
            onFinish(cloudKitError);
            return true;
        } else if (completeUploadResp.data == null || completeUploadResp.data.bizResult == null ||
            completeUploadResp.data.bizResult.successResult == null
            || TextUtils.isEmpty(completeUploadResp.data.bizResult.successResult.ocloudId)) {
            CloudIOLogger.e(TAG,
                CloudKitError.UPLOAD_BIG_FILE_COMPLETE_RSP_NULL.getErrorMsg() +
                    getLogMsg());
            // The listener receives UPLOAD_BIG_FILE_COMPLETE_FAIL, while the log uses the RSP_NULL
            // message.
            onFinish(CloudKitError.UPLOAD_BIG_FILE_COMPLETE_FAIL);
            return true;
        }
        return false;
    }

    /**
     * Example: the first 9549 with a non-empty missing list drops the budget from 1 to 0 and
     * updates the slice records. It then reruns run(), where initUpload reuses the saved URLs,
     * calculateMd5 submits nothing and only non-successful slices are sent. A second 9549 finds
     * the budget at 0, so the nested call reports the failure. True tells the outer caller that
     * the nested run reported the outcome, so it is not reported twice.
     */
    private boolean doMissingSlicesError(CloudCompleteUploadRsp.BizResult data, long fileSize, long sliceSize,
        int sliceCount) {
        if (maxTryMissingSlicesCount <= 0) {
            CloudIOLogger.e(TAG,
                "doMissingSlicesError maxTryMissingSlicesCount <= 0 , " + maxTryMissingSlicesCount);
            return false;
        }
        if (data != null && data.missingPartsResult != null &&
            data.missingPartsResult.missingParts != null &&
            !data.missingPartsResult.missingParts.isEmpty()) {
            maxTryMissingSlicesCount--;
            CloudIOLogger.w(TAG, "doMissingSlicesError try uploadSlices missingParts:"
                + data.missingPartsResult.missingParts);
            // The server's missing part list goes to CloudSliceHelper with the same size and count
            // values, to update the stored slice records before the rerun.
            CloudSliceHelper
                .updateCloudSliceFileList(data.missingPartsResult.missingParts,
                    cloudIOFile, fileSize, sliceSize,
                    sliceCount, cloudDataType);
            // The shared context is reset before the nested run, whose checkStop calls read it.
            transferContext.reset();
            // Recursive on the same thread; this call blocks until the rerun ends.
            run();
            return true;
        }
        CloudIOLogger.e(TAG, "doMissingSlicesError missingPartsResult is null");
        return false;
    }

    /**
     * Log suffix with the task id and CloudIOLogger's print text for this file.
     */
    private String getLogMsg() {
        return " fileTaskId:" + cloudIOFile.getId() +
            CloudIOLogger.getPrintLog(cloudDataType, cloudIOFile);
    }

    /**
     * Slice and file records come from the database instance for this data type.
     */
    private CloudDataBase getCloudDataBase() {
        return CloudDataBase.getInstance(cloudDataType);
    }

    @Override
    public void abort(CloudIOFile cloudIOFile, CloudKitError error) {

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
        startUploadTs = System.currentTimeMillis();
        if (!initUpload()) {
            return;
        }

        // The hash starts only after init succeeds and overlaps the slice uploads. If uploadSlices
        // fails, the unfinished hash is cancelled, which is only valid because the future was
        // created here.
        calculateMd5();

        // upload file slices while md5 is calculated
        if (!uploadSlices()) {
            // cancel calculate md5
            cancelCalculateMd5();
            return;
        }
        // Runs only after the last slice is confirmed, either uploaded now or already SUCCESS.
        completeUpload();
    }
}
