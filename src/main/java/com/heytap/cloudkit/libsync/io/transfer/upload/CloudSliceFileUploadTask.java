/*
 * Uploads one slice of a large file as a Callable run on a worker pool, and reports the outcome
 * through a per-slice listener. The constructor registers the task as a stop listener on the
 * shared TransferContext, so stopping the transfer cancels the in-flight Retrofit call held in
 * uploadSliceFileCall. call() checks the stop and shared-failure state, then sends the chunk with
 * slice and file headers and classifies the response. Every returned result passes through
 * setUploadSliceResult, which writes the status to the slice object and its database row, marks
 * the TransferContext failed on error, and then calls the listener's onFinish. The manager calls
 * setRunning before it submits the task.
 */
package com.heytap.cloudkit.libsync.io.transfer.upload;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.cloudkit.libcommon.bean.io.CloudSliceStatus;
import com.heytap.cloudkit.libcommon.db.CloudDataBase;
import com.heytap.cloudkit.libcommon.db.io.CloudSliceFile;
import com.heytap.cloudkit.libcommon.netrequest.CloudHttpProxy;
import com.heytap.cloudkit.libcommon.netrequest.bean.CloudBaseResponse;
import com.heytap.cloudkit.libcommon.netrequest.bean.ProgressHandler;
import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libsync.io.CloudIOLogger;
import com.heytap.cloudkit.libsync.io.file.CloudFileIOUtil;
import com.heytap.cloudkit.libsync.io.net.CloudIOCommHeader;
import com.heytap.cloudkit.libsync.io.net.CloudIOHttpProxy;
import com.heytap.cloudkit.libsync.io.transfer.bean.CloudIStopListener;
import com.heytap.cloudkit.libsync.io.transfer.bean.CloudSliceFileListener;
import com.heytap.cloudkit.libsync.io.transfer.bean.TransferContext;
import com.heytap.cloudkit.libsync.io.transfer.upload.bean.CloudSliceFileResult;
import com.heytap.cloudkit.libsync.io.transfer.upload.bean.CloudTransferRequestBody;
import com.heytap.cloudkit.libsync.netrequest.CloudHostService;
import com.heytap.cloudkit.libsync.service.CloudDataType;
import com.heytap.cloudkit.libsync.service.CloudIOFile;
import retrofit2.Call;
import com.calvatro.ServiceFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

class CloudSliceFileUploadTask implements Callable<CloudSliceFileResult>, CloudIStopListener, ProgressHandler {
    private static final String TAG = "CloudSliceFileUploadTask";
    private final CloudIOFile cloudIOFile;
    private final CloudDataType cloudDataType;
    /**
     * Not final, and null when the five-argument constructor is used. It must be set before call()
     * or onProgress runs, because both invoke it without a null check.
     */
    private CloudSliceFileListener cloudSliceFileListener;
    private final CloudSliceFile cloudSliceFile;
    /**
     * Volatile because the worker thread writes it while the manager reads it through
     * getCloudSliceFileResult. setRunning resets it to null.
     */
    private volatile CloudSliceFileResult cloudSliceFileResult;
    private final Context context;
    /**
     * Held only while the request is in flight, so onStop can cancel it from another thread.
     * releaseCall clears it in the finally block.
     */
    private volatile Call<CloudBaseResponse<CloudSliceFileUploadData>> uploadSliceFileCall;
    private final TransferContext transferContext;

    public CloudSliceFileUploadTask(Context context, TransferContext transferContext, CloudSliceFile cloudSliceFile, CloudIOFile cloudIOFile, CloudDataType cloudDataType) {
        this(context, transferContext, cloudSliceFile, cloudIOFile, cloudDataType, null);
    }

    public CloudSliceFileUploadTask(Context context, TransferContext transferContext, CloudSliceFile cloudSliceFile, CloudIOFile cloudIOFile, CloudDataType cloudDataType, CloudSliceFileListener cloudSliceFileListener) {
        this.context = context;
        this.cloudSliceFile = cloudSliceFile;
        this.cloudIOFile = cloudIOFile;
        this.cloudDataType = cloudDataType;
        this.cloudSliceFileListener = cloudSliceFileListener;
        this.transferContext = transferContext;
        // Registers with the shared context so that stopping the whole transfer reaches onStop.
        // From this point the context keeps a reference to this task.
        transferContext.addCloudIStopListener(this);
    }

    public void setCloudSliceFileListener(CloudSliceFileListener cloudSliceFileListener) {
        this.cloudSliceFileListener = cloudSliceFileListener;
    }

    private CloudDataBase getCloudDataBase() {
        return CloudDataBase.getInstance(this.cloudDataType);
    }

    private String getLogMsg() {
        return this.cloudSliceFile + CloudIOLogger.getPrintLog(this.cloudDataType, this.cloudIOFile);
    }

    @Override
    public void onProgress(long progress, long total) {
        // Receives byte progress from CloudTransferRequestBody, which is given this task as its
        // ProgressHandler.
        this.cloudSliceFileListener.onProgress(this.cloudIOFile, this.cloudSliceFile, progress, total);
    }

    @Override
    public synchronized void onStop(int stopType, int stopCode) {
        if (this.uploadSliceFileCall != null) {
            CloudIOLogger.i(TAG, "onStop cancel " + this.cloudSliceFile);
            this.uploadSliceFileCall.cancel();
        }
    }

    @Override
    public CloudSliceFileResult call() {
        // Stop is checked before the shared failure, so a stopped transfer reports the stop error
        // rather than another slice's failure.
        if (checkStop()) {
            return setUploadSliceResult(CloudKitError.createByFormat(CloudKitError.UPLOAD_BIG_FILE_STOP_SLICE, " from upload slice stop"));
        } else if (this.transferContext.isFail()) {
            return setUploadSliceResult(this.transferContext.getFailCloudKitError());
        } else {
            CloudIOLogger.i(TAG, "upload slice start " + getLogMsg());
            // A second stop check just before the request is built narrows the window after the
            // first check.
            if (checkStop()) {
                return setUploadSliceResult(CloudKitError.createByFormat(CloudKitError.UPLOAD_BIG_FILE_STOP_SLICE, "from upload slice stop2"));
            }
            Map<String, String> headers = new HashMap<>();
            // Part number, part size and chunk size come from the slice; the rule id and total
            // size come from the whole file.
            headers.put("CLOUD-KIT-OOS-RULEID", this.cloudIOFile.getSliceRuleId());
            headers.put("CLOUD-KIT-OOS-PART-NUMBER", String.valueOf(this.cloudSliceFile.getSliceNumber()));
            headers.put("CLOUD-KIT-OOS-PART-SIZE", String.valueOf(this.cloudSliceFile.getSliceSize()));
            headers.put("CLOUD-KIT-CHUNK-SIZE", String.valueOf(this.cloudSliceFile.getChunkSize()));
            headers.put("CLOUD-KIT-OOS-SIZE", String.valueOf(this.cloudIOFile.getFileSize()));
            CloudIOCommHeader.setUploadHeaderKey(this.cloudIOFile, headers);
            // The body reads chunkSize bytes of the local file starting at the slice offset, and
            // reports progress to this task. The long chunk size is narrowed to int.
            CloudTransferRequestBody cloudTransferRequestBody = new CloudTransferRequestBody(this.cloudIOFile, this.cloudSliceFile.getOffset(), (int) this.cloudSliceFile.getChunkSize(), this);
            // These optional headers are added only when their values are non-empty.
            if (!TextUtils.isEmpty(this.cloudIOFile.getSpaceId())) {
                headers.put("CLOUD-KIT-SPACE-APPLYID", this.cloudIOFile.getSpaceId());
            }
            if (!TextUtils.isEmpty(this.cloudIOFile.getMd5())) {
                headers.put("CLOUD-KIT-OOS-MD5", this.cloudIOFile.getMd5());
            }
            try {
                // The call is stored in the field before it executes, so onStop can cancel the
                // blocking request.
                this.uploadSliceFileCall = ServiceFactory.createForFile(CloudHostService.class, this.cloudIOFile).uploadSliceFile(this.cloudIOFile.getIoUrl(), headers, cloudTransferRequestBody);
                CloudBaseResponse<CloudSliceFileUploadData> response = CloudIOHttpProxy.execute(this.uploadSliceFileCall);
                // A stop that arrives during the request takes precedence over whatever the
                // response says.
                if (checkStop()) {
                    return setUploadSliceResult(CloudKitError.createByFormat(CloudKitError.UPLOAD_BIG_FILE_STOP_SLICE, "from upload slice stop3"));
                }
                // The local file is checked after the request. A file removed during the upload
                // therefore yields UPLOAD_NOT_FIND_LOCAL_FILE even when the server answered 200.
                if (!CloudFileIOUtil.isExist(this.context, this.cloudIOFile)) {
                    CloudIOLogger.e(TAG, "upload slice failed not find local file " + getLogMsg());
                    return setUploadSliceResult(CloudKitError.UPLOAD_NOT_FIND_LOCAL_FILE);
                } else if (response.code == CloudHttpProxy.CloudProxyRspError.NETWORK_ERROR.getError()) {
                    return setUploadSliceResult(CloudKitError.createByFormat(CloudKitError.UPLOAD_BIG_FILE_SLICE_NETWORK_ERROR, String.valueOf(response.code), response.errmsg));
                } else {
                    // Only response code 200 counts as success. Any other code becomes
                    // UPLOAD_BIG_FILE_SLICE_FAIL with the server response info attached.
                    if (response.code == 200) {
                        return setUploadSliceResult(CloudKitError.NO_ERROR);
                    }
                    CloudKitError error = CloudKitError.createByFormat(CloudKitError.UPLOAD_BIG_FILE_SLICE_FAIL, String.valueOf(response.code), response.errmsg);
                    CloudKitError.setServerRspInfo(error, response);
                    return setUploadSliceResult(error);
                }
            } finally {
                // Runs on every path, including an exception from execute, so onStop never cancels
                // a finished call.
                releaseCall();
            }
        }
    }

    private synchronized void releaseCall() {
        this.uploadSliceFileCall = null;
    }

    /**
     * Marks the slice RUNNING in memory and in its database row, keyed by file task id and slice
     * number, and drops any previous result. Returns true only when at least one row was updated.
     */
    public boolean setRunning() {
        this.cloudSliceFile.setStatus(CloudSliceStatus.RUNNING.getStatus());
        int updateSliceStatus = getCloudDataBase().getCloudSliceFileDao().updateSliceStatus(CloudSliceStatus.RUNNING.getStatus(), this.cloudSliceFile.getFileTaskId(), this.cloudSliceFile.getSliceNumber());
        this.cloudSliceFileResult = null;
        return updateSliceStatus > 0;
    }

    /**
     * Order matters here. The status and cloudSliceFileResult are set before onFinish, because the
     * manager's takNextSlices reads slice statuses and getCloudSliceFileResult as soon as it is
     * notified.
     */
    private CloudSliceFileResult setUploadSliceResult(CloudKitError cloudKitError) {
        String errorMsg = cloudKitError.getErrorMsg();
        this.cloudSliceFile.setErrorCode(cloudKitError.getInnerErrorCode());
        this.cloudSliceFile.setErrorMsg(errorMsg);
        // Any error other than NO_ERROR fails the whole transfer through the shared context.
        // Slices that have not started yet then return that error at the start of call().
        if (cloudKitError.getInnerErrorCode() != CloudKitError.NO_ERROR.getInnerErrorCode()) {
            this.transferContext.setFail(cloudKitError);
            this.cloudSliceFile.setStatus(CloudSliceStatus.FAIL.getStatus());
            int updateSliceResult = getCloudDataBase().getCloudSliceFileDao().updateStatusByNumber(CloudSliceStatus.FAIL.getStatus(), this.cloudSliceFile.getErrorCode(), this.cloudSliceFile.getErrorMsg(), this.cloudSliceFile.getFileTaskId(), this.cloudSliceFile.getSliceNumber());
            StringBuilder sb = new StringBuilder();
            sb.append("upload slice file fail db.result:");
            sb.append(updateSliceResult);
            sb.append(" ");
            sb.append("setUploadSliceResult");
            sb.append(" ");
            sb.append(getLogMsg());
            CloudIOLogger.e(TAG, sb.toString());
        } else {
            this.cloudSliceFile.setStatus(CloudSliceStatus.SUCCESS.getStatus());
            int updateSliceResult = getCloudDataBase().getCloudSliceFileDao().updateStatusByNumber(CloudSliceStatus.SUCCESS.getStatus(), this.cloudSliceFile.getErrorCode(), this.cloudSliceFile.getErrorMsg(), this.cloudSliceFile.getFileTaskId(), this.cloudSliceFile.getSliceNumber());
            StringBuilder sb = new StringBuilder();
            sb.append("upload slice file success db.result:");
            sb.append(updateSliceResult);
            sb.append(" ");
            sb.append("setUploadSliceResult");
            sb.append(" ");
            sb.append(getLogMsg());
            CloudIOLogger.i(TAG, sb.toString());
        }
        this.cloudSliceFileResult = new CloudSliceFileResult(this.cloudIOFile, this.cloudSliceFile, cloudKitError);
        this.cloudSliceFileListener.onFinish(this.cloudIOFile, this.cloudSliceFile, cloudKitError);
        return this.cloudSliceFileResult;
    }

    /**
     * Sets SUCCESS in memory only. There is no database write, no stored result and no listener
     * call.
     */
    public void setSliceSuccessResult() {
        CloudKitError cloudKitError = CloudKitError.NO_ERROR;
        String errorMsg = cloudKitError.getErrorMsg();
        this.cloudSliceFile.setErrorCode(cloudKitError.getInnerErrorCode());
        this.cloudSliceFile.setErrorMsg(errorMsg);
        this.cloudSliceFile.setStatus(CloudSliceStatus.SUCCESS.getStatus());
    }

    private boolean checkStop() {
        return this.transferContext.isStop();
    }

    public CloudSliceFile getCloudSliceFile() {
        return this.cloudSliceFile;
    }

    public CloudSliceFileResult getCloudSliceFileResult() {
        return this.cloudSliceFileResult;
    }

    public int getSliceStatus() {
        return this.cloudSliceFile.getStatus();
    }
}
