/*
 * Downloads one cloud file in a single, non-ranged request, writes it to a newly created cache
 * file and reports the outcome through the transfer listener. run() runs the steps in order: stop
 * check, cache-file creation, a second stop check, then building and running the request.
 * isDownloadRspError validates and saves the response, and on success run() stores the cache URI
 * in the file and the database. Whenever the shared TransferContext reports a stop, the path
 * reports a stop error and returns. The in-flight Call is kept in a field so that onStop can
 * cancel it from another thread. Subclasses supply the request, its headers and the MD5 parsing.
 */
package com.heytap.cloudkit.libsync.io.transfer.download;

import android.content.Context;

import com.heytap.cloudkit.libcommon.db.CloudDataBase;
import com.heytap.cloudkit.libcommon.netrequest.CloudHttpProxy;
import com.heytap.cloudkit.libcommon.netrequest.CloudNetworkException;
import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libsync.io.CloudIOLogger;
import com.heytap.cloudkit.libsync.io.net.LimitFileProgressHelper;
import com.heytap.cloudkit.libsync.io.transfer.CloudIOTransferListener;
import com.heytap.cloudkit.libsync.io.transfer.ICloudIOTransferTask;
import com.heytap.cloudkit.libsync.io.transfer.bean.CloudIStopListener;
import com.heytap.cloudkit.libsync.io.transfer.bean.CloudParseFileMd5Result;
import com.heytap.cloudkit.libsync.io.transfer.bean.TransferContext;
import com.heytap.cloudkit.libsync.service.CloudDataType;
import com.heytap.cloudkit.libsync.service.CloudIOFile;
import retrofit2.Response;
import com.calvatro.CloudKitLog;
import retrofit2.Call;

import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;

abstract class CloudBaseNotRangeDownloadTask
        implements ICloudIOTransferTask, CloudIStopListener {
    private static final String TAG = "CloudBaseNotRangeDownloadTask";
    /**
     * Receives the byte counts from the save callback and turns them into progress for the
     * listener; only the current length is passed on, not the total.
     */
    private final LimitFileProgressHelper limitFileProgressHelper = new LimitFileProgressHelper(TAG);

    private final CloudIOFile cloudIOFile;
    private final CloudIOTransferListener cloudIOFileListener;
    private final CloudDataType cloudDataType;

    private final TransferContext transferContext;

    /**
     * current call
     */
    private Call<ResponseBody> call;

    /**
     * Wraps the Android context in a new TransferContext, so this task's stop and limit state is
     * not shared with any other task.
     */
    protected CloudBaseNotRangeDownloadTask(
            Context context,
            CloudIOFile fileTask,
            CloudDataType cloudDataType,
            CloudIOTransferListener cloudIOFileListener) {
        this(new TransferContext(context), fileTask, cloudDataType, cloudIOFileListener);
    }

    /**
     * The task registers itself as a stop listener on the context, so the context can call onStop
     * while a request is blocked in execute().
     */
    protected CloudBaseNotRangeDownloadTask(
            TransferContext transferContext,
            CloudIOFile fileTask,
            CloudDataType cloudDataType,
            CloudIOTransferListener cloudIOFileListener) {
        this.cloudIOFile = fileTask;
        this.cloudIOFileListener = cloudIOFileListener;
        this.cloudDataType = cloudDataType;
        this.transferContext = transferContext;
        transferContext.addCloudIStopListener(this);
    }

    /**
     * When a stop was requested, reports the stop error built from the context's stop type and
     * limit code through onFinish and returns true. Callers must return at once on true because
     * the listener has already been told.
     */
    private boolean checkStop(String logFrom) {
        if (transferContext.isStop()) {
            CloudKitLog.info(TAG, "download small file checkStop stop success, from:" + logFrom + getLogMsg());
            onFinish(CloudBaseDownloadTask.getDownloadStopError(
                    cloudIOFile,
                    transferContext.getStopType(),
                    transferContext.getLimitErrorCode()));
            return true;
        }
        return false;
    }

    /**
     * Checks for a stop first, so an exception caused by onStop cancelling the call is reported as
     * a stop rather than as a network failure.
     */
    private void doException(Exception exception) {
        CloudIOLogger.i(TAG, "download small file response onFailure " + exception.getMessage() + getLogMsg());
        if (checkStop("download small file stop in exception")) {
            return;
        }
        Throwable cause = exception.getCause();
        // Classifies the wrapped cause when there is one, otherwise the exception itself. Only the
        // NETWORK_ERROR code gets the network-specific error; every other code becomes a generic
        // response failure.
        int errorCode = CloudNetworkException.doException(cause == null ? exception : cause);
        CloudKitError cloudKitError;
        if (errorCode == CloudHttpProxy.CloudProxyRspError.NETWORK_ERROR.getError()) {
            cloudKitError = CloudKitError.createByFormat(
                    CloudKitError.DOWNLOAD_SMALL_FILE_RSP_NETWORK_ERROR,
                    String.valueOf(errorCode),
                    exception.getMessage());
            CloudKitLog.error(TAG, "download small file response fail network error" + getLogMsg());
        } else {
            cloudKitError = CloudKitError.createByFormat(
                    CloudKitError.DOWNLOAD_SMALL_FILE_RSP_FAIL,
                    "",
                    "rsp exception " + exception.getMessage());
        }

        onFinish(cloudKitError);
    }

    /**
     * Maps a failed save to an error without reporting it. An MD5 mismatch carries the save util's
     * message, and any other failure becomes the fixed save-fail error.
     */
    private CloudKitError doSaveFileFail(CloudDownloadSaveUtil.CloudDownloadSaveResult
                                                 downloadSaveResult) {
        if (downloadSaveResult.isMd5NotMatchError) {
            CloudKitError cloudKitError = CloudKitError.createByFormat(
                    CloudKitError.DOWNLOAD_SMALL_FILE_MD5_FAIL,
                    downloadSaveResult.errorMsg);
            CloudIOLogger.e(TAG, cloudKitError.getErrorMsg() + getLogMsg());
            return cloudKitError;
        }
        CloudIOLogger.i(TAG, "download small file save fail " + getLogMsg());
        return CloudKitError.DOWNLOAD_SMALL_FILE_SAVE_FAIL;
    }

    /**
     * Called once per run with the headers from getHeaders. The returned call is executed
     * synchronously on the caller's thread.
     */
    protected abstract Call<ResponseBody>
    createDownloadSliceCall(CloudIOFile cloudFile,
                            Map<String, String> downloadHeaderMap);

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

    protected abstract Map<String, String> getHeaders(CloudIOFile cloudIOFile);

    protected String getLogMsg() {
        return CloudIOLogger.getPrintLog(cloudDataType, cloudIOFile);
    }

    @Override
    public boolean isAbortOtherTask() {
        return false;
    }

    /**
     * Returns true once a failure or stop has already been sent through onFinish. Returns false
     * only after the body has been saved and no stop occurred, and the caller must then report
     * success itself. IOExceptions from reading the body propagate to run().
     */
    private boolean isDownloadRspError(Response<ResponseBody> rsp,
                                       GetDownloadCacheFileResult
                                               getDownloadCacheFileResult)
            throws IOException {
        if (checkStop("download small file after rsp real stop ")) {
            return true;
        }

        // Only an exact 200 is accepted, so a 206 or any other 2xx status also fails. The HTTP
        // code is kept as the sub server error code.
        if (rsp.code() != 200) {
            CloudKitError err = CloudKitError.createByFormat(
                    CloudKitError.DOWNLOAD_SMALL_FILE_RSP_FAIL,
                    String.valueOf(rsp.code()),
                    "HttpStatus Error " + rsp.message());
            err.setSubServerErrorCode(rsp.code());
            CloudIOLogger.e(TAG, "download small file rsp fail "
                    + err.getErrorMsg() + " " + getLogMsg());
            onFinish(err);
            return true;
        }

        // The subclass decides whether an MD5 check is needed and which MD5 to expect. A parse
        // error ends the download before the body is read.
        CloudParseFileMd5Result parseFileMd5Result = parseFileMd5(rsp, cloudIOFile);
        if (!parseFileMd5Result.getCloudKitError().isSuccess()) {
            onFinish(parseFileMd5Result.getCloudKitError());
            return true;
        }

        if (rsp.body() == null) {
            CloudIOLogger.i(TAG,
                    "download small file response is null " + getLogMsg());
            onFinish(CloudKitError.DOWNLOAD_SMALL_FILE_RSP_BODY_NULL);
            return true;
        }

        // Streams the body into the cache file. The MD5 flag and the expected value from the parse
        // step decide whether the save util verifies the content.
        CloudDownloadSaveUtil.CloudDownloadSaveResult downloadSaveResult =
                CloudDownloadSaveUtil.save(getDownloadCacheFileResult.file,
                        parseFileMd5Result.isNeedCheckMd5(),
                        parseFileMd5Result.getFileMd5(), rsp.body().byteStream(),
                        rsp.body().contentLength(),
                        (currentLength, totalLength) -> {
                            limitFileProgressHelper
                                    .onNormalFileTotalProcess(cloudIOFile, cloudDataType,
                                            currentLength, cloudIOFileListener);
                        });

        // Checked again after saving: a stop requested while streaming wins over both a successful
        // and a failed save.
        if (checkStop("download small file after save real stop ")) {
            return true;
        }

        if (!downloadSaveResult.isSuccess) {
            CloudKitError err = doSaveFileFail(downloadSaveResult);
            onFinish(err);
            return true;
        }
        return false;
    }

    /**
     * Copies the error code and message onto the file before notifying, so on success the NO_ERROR
     * code and message overwrite any earlier values.
     */
    private void onFinish(CloudKitError cloudSyncError) {
        String errorMsg = cloudSyncError.getErrorMsg();
        this.cloudIOFile.setErrorCode(cloudSyncError.getInnerErrorCode());
        this.cloudIOFile.setErrorMsg(errorMsg);
        this.cloudIOFileListener.onFinish(this.cloudIOFile, cloudDataType, cloudSyncError);
    }

    /**
     * Turns the cache-file result into an error. A full disk maps to the fixed no-space error, and
     * any other failure carries the util's message. On success it returns NO_ERROR.
     */
    private CloudKitError parseGetDownloadCacheFileResult(GetDownloadCacheFileResult
                                                                  downloadCacheFileResult) {
        if (!downloadCacheFileResult.isSuccess) {
            CloudKitError error;
            if (downloadCacheFileResult.isNoSpace) {
                error = CloudKitError.DOWNLOAD_SMALL_FILE_NO_LOCAL_SPACE;
            } else {
                error = CloudKitError.createByFormat(
                        CloudKitError.DOWNLOAD_SMALL_FILE_CACHE_DIR_FAIL,
                        downloadCacheFileResult.errorMsg);
            }
            CloudIOLogger.e(TAG, error.getErrorMsg() + getLogMsg());
            return error;

        }
        return CloudKitError.NO_ERROR;
    }

    /**
     * Runs in run()'s finally block. Being synchronized with onStop, it makes a stop that arrives
     * after the request has finished find no call to cancel.
     */
    private synchronized void releaseCall() {
        this.call = null;
    }

    protected abstract CloudParseFileMd5Result
    parseFileMd5(Response<ResponseBody> response, CloudIOFile cloudIOFile);

    @Override
    public void abort(CloudIOFile cloudIOFile, CloudKitError error) {
    }

    /**
     * Cancels the request only while run() is between creating the call and releasing it. The
     * cancelled execute() then throws, and doException reports the stop.
     */
    @Override
    public synchronized void onStop(int stopType, int limitErrorCode) {
        if (call != null) {
            CloudIOLogger.i(TAG, "onStop stopType:" + stopType + " limitErrorCode:" + limitErrorCode + " " +
                    getLogMsg());
            this.call.cancel();
        }
    }

    @Override
    public void run() {
        if (checkStop("download small file first stop ")) {
            return;
        }
        CloudIOLogger.i(TAG,
                "start download small file " + getLogMsg());

        // The cache file is created before any network request, so a local-space or directory
        // failure costs no traffic.
        GetDownloadCacheFileResult downloadCacheFileResult =
                CloudDownloadCacheUtil.newDownloadCacheFile(
                        transferContext.getContext(),
                        this.cloudIOFile);

        CloudKitError err = parseGetDownloadCacheFileResult(downloadCacheFileResult);
        if (!err.isSuccess()) {
            CloudIOLogger.e(TAG, err.getErrorMsg() + getLogMsg());
            onFinish(err);
            return;
        }
        CloudIOLogger.i(TAG, "download small file start download, savePath:"
                + downloadCacheFileResult.file.getAbsolutePath() + getLogMsg());

        // Catches a stop requested while the cache file was being prepared, before a request is
        // made.
        if (checkStop("download small file second stop ")) {
            return;
        }

        Map<String, String> headers = getHeaders(this.cloudIOFile);
        try {
            this.call = createDownloadSliceCall(this.cloudIOFile, headers);
            Response<ResponseBody> rsp = this.call.execute();

            if (isDownloadRspError(rsp, downloadCacheFileResult)) {
                return;
            }
            // The cache URI is set in memory and stored in the database only after a successful
            // save, before success is reported.
            this.cloudIOFile.setCacheUri(downloadCacheFileResult.file.toURI().toString());
            getCloudDataBase().getDbHelper().updateCacheUri(this.cloudIOFile.getCacheUri(), this.cloudIOFile);
            CloudIOLogger.i(TAG,
                    "download small file and save success " + getLogMsg());

            onFinish(CloudKitError.NO_ERROR);
        } catch (Exception exception) {
            doException(exception);
        } finally {
            releaseCall();
        }
    }

    @Override
    public void stop(int stopType, int limitErrorCode) {
        transferContext.stop(stopType, limitErrorCode);
    }
}
