/*
 * Downloads one slice of a larger file as an HTTP byte range and writes it into the shared cache
 * file at the slice's offset, returning a CloudSliceFileResult from call(). Many slice tasks can
 * share one TransferContext. A failed slice marks the context as failed, and every other slice
 * then stops at its next isAllowCall check. Network read failures are retried with a growing
 * delay. Every outcome built by setDownloadSliceResult is written to the slice table in the
 * database and sent to the slice listener. Subclasses supply the request, its headers, the
 * success-status rule and the slice MD5 parsing.
 */
package com.heytap.cloudkit.libsync.io.transfer.download;

import android.net.Uri;

import com.heytap.cloudkit.libcommon.bean.io.CloudSliceStatus;
import com.heytap.cloudkit.libcommon.db.CloudDataBase;
import com.heytap.cloudkit.libcommon.db.io.CloudSliceFile;
import com.heytap.cloudkit.libcommon.netrequest.CloudHttpProxy;
import com.heytap.cloudkit.libcommon.netrequest.CloudNetworkException;
import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libsync.ext.ReadNetIOException;
import com.heytap.cloudkit.libsync.io.CloudIOLogger;
import com.heytap.cloudkit.libsync.io.transfer.bean.CloudIStopListener;
import com.heytap.cloudkit.libsync.io.transfer.bean.CloudParseSliceMd5Result;
import com.heytap.cloudkit.libsync.io.transfer.bean.CloudSliceFileListener;
import com.heytap.cloudkit.libsync.io.transfer.bean.TransferContext;
import com.heytap.cloudkit.libsync.io.transfer.upload.bean.CloudSliceFileResult;
import com.heytap.cloudkit.libsync.service.CloudDataType;
import com.heytap.cloudkit.libsync.service.CloudIOFile;
import retrofit2.Response;
import com.calvatro.CloudKitLog;
import retrofit2.Call;

import java.io.File;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.ResponseBody;

/**
 * Meant to be submitted to an executor as a Callable; the cache file must already exist and its
 * URI must be set on the CloudIOFile before call() runs.
 */
abstract class CloudBaseSliceFileDownloadTask
        implements Callable<CloudSliceFileResult>, CloudIStopListener {
    private static final String TAG = "CloudBaseSliceFileDownloadTask";
    private final CloudSliceFile cloudSliceFile;
    private final CloudIOFile cloudIOFile;
    private final CloudDataType cloudDataType;
    private final CloudSliceFileListener cloudSliceFileListener;

    private final TransferContext transferContext;
    /**
     * Set on the worker thread and read by onStop on the stopping thread, which is why the field
     * is volatile.
     */
    private volatile Call<ResponseBody> downloadSliceCall;
    /**
     * Counts failed attempts within one call(); it is never reset, so a task object retries at
     * most three times in total.
     */
    private int retryCount = 0;

    public CloudBaseSliceFileDownloadTask(
            TransferContext transferContext,
            CloudSliceFile cloudSliceFile,
            CloudIOFile cloudIOFile,
            CloudDataType cloudDataType,
            CloudSliceFileListener cloudSliceFileListener) {
        this.cloudSliceFile = cloudSliceFile;
        this.cloudIOFile = cloudIOFile;
        this.cloudDataType = cloudDataType;
        this.cloudSliceFileListener = cloudSliceFileListener;
        this.transferContext = transferContext;
        transferContext.addCloudIStopListener(this);
    }

    /**
     * Unlike the non-range task, this check only reads the flag, and each caller builds its own
     * stop error.
     */
    private boolean checkStop() {
        return transferContext.isStop();
    }

    /**
     * Each pass checks for a stop or a failure in another slice before downloading. For example, a
     * ReadNetIOException on the first attempt raises retryCount to 1 and sleeps 3000 ms, and a
     * later one sleeps 6000 ms. After the third failure it sleeps 9000 ms, the loop ends and a
     * network error is returned. Any other exception ends the loop at once.
     */
    @Override
    public CloudSliceFileResult call() throws Exception {
        String range = getRange();
        while (retryCount < 3) {
            CloudKitError checkAllowCall = isAllowCall();
            if (!checkAllowCall.isSuccess()) {
                return setDownloadSliceResult(checkAllowCall, range);
            }
            CloudIOLogger.i(TAG,
                    "download slice file call start size: " +
                            cloudIOFile.getFileSize() + getLogMsg(range) + "retryCount:" + retryCount);
            try {
                CloudSliceFileResult sliceFileResult = downloadAndSaveSlice(range);
                return sliceFileResult;
            } catch (Exception exception) {
                if (exception instanceof ReadNetIOException && retryCount < 3) {
                    // network read failure: wait a growing delay, then retry
                    CloudKitLog.error(TAG, "download slice file downloadSlices fail exception network error :" + exception.getMessage() + "retryCount:" + retryCount);
                    try {
                        retryCount++;
                        Thread.sleep(retryCount * 3000L);
                    } catch (InterruptedException interruptedException) {
                        CloudKitLog.error(TAG, "intercept retry interruptedException maxRetryCount:" + retryCount + " " + interruptedException.getMessage());
                        CloudKitError cloudKitError = doExceptionError(exception);
                        return setDownloadSliceResult(cloudKitError, range);
                    }
                    continue;
                }
                CloudKitError cloudKitError = doExceptionError(exception);
                return setDownloadSliceResult(cloudKitError, range);
            } finally {
                // Runs after every attempt, including retried ones, so onStop never cancels a call
                // that has already finished.
                releaseCall();
            }
        }
        // The text passed as the range argument is used only in the log message.
        return setDownloadSliceResult(CloudKitError.DOWNLOAD_BIG_FILE_SAVE_SLICE_NETWORK_ERROR, "after retry 3 times still fail " + range);

    }

    /**
     * The status check is delegated to the subclass, and a rejected code is kept as the sub server
     * error code. A missing body is checked only after the status passes.
     */
    private CloudKitError isDownloadSliceRspSuccess(Response<ResponseBody> rsp) {
        if (!isDownloadSliceRspSuccess(rsp.code())) {
            CloudKitError cloudKitError = CloudKitError.createByFormat(
                    CloudKitError.DOWNLOAD_BIG_FILE_SLICE_RSP_FAIL,
                    String.valueOf(rsp.code()),
                    rsp.message());
            cloudKitError.setSubServerErrorCode(rsp.code());
            return cloudKitError;
        }
        if (rsp.body() == null) {
            return CloudKitError.DOWNLOAD_BIG_FILE_SLICE_RSP_BODY_NULL;
        }
        return CloudKitError.NO_ERROR;
    }

    /**
     * Turns a save result into an error: an MD5 mismatch names the range, and any other failure
     * uses the util's message, with null replaced by an empty string.
     */
    private CloudKitError doDownloadStreamSuccess(CloudDownloadSaveUtil.CloudDownloadSaveResult downloadSaveResult, String range) {
        if (!downloadSaveResult.isSuccess) {
            if (downloadSaveResult.isMd5NotMatchError) {
                return CloudKitError.createByFormat(
                        CloudKitError.DOWNLOAD_BIG_FILE_SLICE_MD5_FAIL,
                        downloadSaveResult.errorMsg + " " + range);
            }
            return CloudKitError.createByFormat(
                    CloudKitError.DOWNLOAD_BIG_FILE_SAVE_SLICE_FAIL,
                    downloadSaveResult.errorMsg == null ? "" : downloadSaveResult.errorMsg);

        }
        return CloudKitError.NO_ERROR;
    }

    /**
     * A stop takes priority, so an exception caused by onStop cancelling the call becomes a stop
     * error. Otherwise only the NETWORK_ERROR classification gets the network error code.
     */
    private CloudKitError doExceptionError(Exception exception) {
        if (checkStop()) {
            return CloudKitError.createFormatErrorByStopType(
                    CloudKitError.DOWNLOAD_BIG_FILE_STOP_SLICE,
                    transferContext.getStopType(),
                    transferContext.getLimitErrorCode(),
                    "download run stop request ");

        }

        CloudKitLog.error(TAG, "download slice file downloadSlices fail exception :" + exception.getMessage());
        if (CloudNetworkException.doException(exception) == CloudHttpProxy.CloudProxyRspError.NETWORK_ERROR.getError()) {
            return CloudKitError.createByFormat(
                    CloudKitError.DOWNLOAD_BIG_FILE_SAVE_SLICE_NETWORK_ERROR,
                    exception.getMessage());

        } else {
            String errorMessage = exception.getMessage() == null ? "" : exception.getMessage();
            return CloudKitError.createByFormat(
                    CloudKitError.DOWNLOAD_BIG_FILE_SAVE_SLICE_EXCEPTION,
                    errorMessage);
        }
    }

    /**
     * Runs one request for this slice. Stop, status or save problems are returned as results,
     * while exceptions from execute() or from writing propagate to call() for retry or mapping.
     */
    private CloudSliceFileResult downloadAndSaveSlice(String range) throws Exception {
        Map<String, String> headers = getHeaders(cloudIOFile);
        // The getHeaders map must be mutable, because the Range header is added to it here.
        headers.put("Range", range);
        downloadSliceCall = createDownloadSliceCall(cloudIOFile, headers);
        Response<ResponseBody> rsp = downloadSliceCall.execute();

        // Checked before the status so that a stop that arrives during the request wins over
        // whatever the server answered.
        if (checkStop()) {
            return setDownloadSliceResult(CloudKitError.createFormatErrorByStopType(
                    CloudKitError.DOWNLOAD_BIG_FILE_STOP_SLICE,
                    transferContext.getStopType(),
                    transferContext.getLimitErrorCode(),
                    "download slice after rsp stop "), range);
        }

        CloudKitError rspError = isDownloadSliceRspSuccess(rsp);
        if (!rspError.isSuccess()) {
            return setDownloadSliceResult(rspError, range);
        }

        CloudParseSliceMd5Result parseMd5Result = parseSliceMd5(rsp, cloudIOFile, range);
        // An MD5 parse error returns the subclass's result as it is, without going through
        // setDownloadSliceResult.
        if (!parseMd5Result.getSliceFileResult().cloudSyncError.isSuccess()) {
            return parseMd5Result.getSliceFileResult();
        }
        String cacheUri = cloudIOFile.getCacheUri();
        // Resolves the cache URI recorded on the file to a path; every slice writes into this same
        // file.
        File file = new File(Uri.parse(cacheUri).getPath());
        // Writes the body at the slice offset, so slices can finish in any order. Progress goes to
        // the slice listener with both the current and the total length.
        CloudDownloadSaveUtil.CloudDownloadSaveResult saveResult = CloudDownloadSaveUtil
                .writeSlice(
                        file,
                        cloudSliceFile.getOffset(),
                        parseMd5Result.isNeedCheckSliceMd5(),
                        parseMd5Result.getRangeMd5(),
                        rsp.body().byteStream(),
                        rsp.body().contentLength(),
                        (currentLength, totalLength) -> {
                            cloudSliceFileListener.onProgress(
                                    cloudIOFile, cloudSliceFile, currentLength, totalLength);
                        }
                );

        // A stop requested while writing overrides the save result.
        if (checkStop()) {
            return setDownloadSliceResult(CloudKitError.createFormatErrorByStopType(
                    CloudKitError.DOWNLOAD_BIG_FILE_STOP_SLICE,
                    transferContext.getStopType(),
                    transferContext.getLimitErrorCode(),
                    "download slice file after save stop"), range);
        }
        CloudKitError downloadStreamResult = doDownloadStreamSuccess(saveResult, range);
        return setDownloadSliceResult(downloadStreamResult, range);
    }

    private CloudDataBase getCloudDataBase() {
        return CloudDataBase.getInstance(cloudDataType);
    }

    /**
     * Builds an inclusive HTTP range. For example, offset 1048576 with chunk size 1048576 gives
     * "bytes=1048576-2097151".
     */
    private String getRange() {
        return "bytes=" + cloudSliceFile.getOffset()
                + "-" + (cloudSliceFile.getOffset() + cloudSliceFile.getChunkSize() - 1);
    }

    /**
     * A stop is checked before a failure flag, so a stopped transfer reports a stop even if
     * another slice has also failed. A failure returns the first slice's error unchanged.
     */
    private CloudKitError isAllowCall() {
        if (checkStop()) {
            return CloudKitError.createFormatErrorByStopType(
                    CloudKitError.DOWNLOAD_BIG_FILE_STOP_SLICE,
                    transferContext.getStopType(),
                    transferContext.getLimitErrorCode(),
                    "download slice file call " +
                            "start stop");
        }
        if (transferContext.isFail()) {
            return transferContext.getFailCloudKitError();
        }
        return CloudKitError.NO_ERROR;
    }

    private synchronized void releaseCall() {
        this.downloadSliceCall = null;
    }

    protected abstract Call<ResponseBody> createDownloadSliceCall(CloudIOFile cloudIOFile, Map<String, String> headers);

    protected abstract Map<String, String> getHeaders(CloudIOFile cloudIOFile);

    protected String getLogMsg(String range) {
        return " " + range + " " + CloudIOLogger.getPrintLog(this.cloudDataType, cloudIOFile);
    }

    protected abstract boolean isDownloadSliceRspSuccess(int code);

    protected abstract CloudParseSliceMd5Result parseSliceMd5(Response<ResponseBody> response, CloudIOFile cloudIOFile, String range);

    /**
     * Cancels only the request currently in flight. The blocked execute() then throws, and
     * doExceptionError turns this into a stop error.
     */
    @Override
    public synchronized void onStop(int stopType, int limitErrorCode) {
        if (downloadSliceCall != null) {
            CloudIOLogger.i(TAG, "onStop download slice stopType:" + stopType + " limitErrorCode:" + limitErrorCode + " " +
                    getLogMsg(getRange()));
            downloadSliceCall.cancel();
        }
    }

    /**
     * Records the outcome on the slice, stores it in the database by task id and slice number,
     * notifies the listener and wraps it as the result. Any error other than NO_ERROR also marks
     * the shared context as failed, which halts the other slices at their next check.
     */
    protected CloudSliceFileResult setDownloadSliceResult(CloudKitError cloudSyncError, String range) {
        String errorMsg = cloudSyncError.getErrorMsg();
        this.cloudSliceFile.setErrorCode(cloudSyncError.getInnerErrorCode());
        this.cloudSliceFile.setErrorMsg(errorMsg);
        // Success is decided by comparing inner error codes, not object identity, so any error
        // created with the NO_ERROR code counts as success.
        if (cloudSyncError.getInnerErrorCode() != CloudKitError.NO_ERROR.getInnerErrorCode()) {
            transferContext.setFail(cloudSyncError);
            int result = getCloudDataBase().getCloudSliceFileDao().updateStatusByNumber(
                    CloudSliceStatus.FAIL.getStatus(),
                    cloudSliceFile.getErrorCode(),
                    cloudSliceFile.getErrorMsg(),
                    cloudSliceFile.getFileTaskId(),
                    cloudSliceFile.getSliceNumber());
            CloudIOLogger.i(TAG, "download slice file fail setDownloadSliceResult fileTaskId:" + this.cloudIOFile.getId() + " db.result:" + result + " " +
                    cloudSyncError.getErrorMsg() + getLogMsg(range));
        } else {
            int result = getCloudDataBase().getCloudSliceFileDao().updateStatusByNumber(
                    CloudSliceStatus.SUCCESS.getStatus(),
                    cloudSliceFile.getErrorCode(),
                    cloudSliceFile.getErrorMsg(),
                    cloudSliceFile.getFileTaskId(),
                    cloudSliceFile.getSliceNumber());
            CloudIOLogger.i(TAG, "download slice file success setDownloadSliceResult fileTaskId:" + this.cloudIOFile.getId() + " db.result:" + result + getLogMsg(range));
        }
        // The listener is notified after the database row has been updated.
        cloudSliceFileListener.onFinish(
                this.cloudIOFile, this.cloudSliceFile, cloudSyncError);
        return new CloudSliceFileResult(this.cloudIOFile,
                this.cloudSliceFile, cloudSyncError);
    }

}
