/*
 * Uploads one file to the cloud in a single HTTP request and reports progress and the outcome
 * through the transfer listener. The constructor registers the task with the shared
 * TransferContext as a stop listener. stop() records the stop on that context, and onStop cancels
 * the in-flight Retrofit call. run() checks for a stop, builds headers, streams the whole file as
 * one chunk, then checks for a stop again, checks that the local file still exists, compares MD5
 * when configured and validates the response. Each return path in run() reports its result through
 * onFinish, and the pending call is cleared in a finally block.
 */
package com.heytap.cloudkit.libsync.io.transfer.upload;

import android.text.TextUtils;

import com.heytap.cloudkit.libcommon.netrequest.CloudHttpProxy;
import com.heytap.cloudkit.libcommon.netrequest.bean.CloudBaseResponse;
import com.heytap.cloudkit.libcommon.netrequest.bean.CloudServerConfig;
import com.heytap.cloudkit.libcommon.netrequest.bean.ProgressHandler;
import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libsync.io.CloudIOLogger;
import com.heytap.cloudkit.libsync.io.file.CloudFileIOUtil;
import com.heytap.cloudkit.libsync.io.net.CloudIOCommHeader;
import com.heytap.cloudkit.libsync.io.net.CloudIOHttpProxy;
import com.heytap.cloudkit.libsync.io.net.LimitFileProgressHelper;
import com.heytap.cloudkit.libsync.io.transfer.CloudIOTransferListener;
import com.heytap.cloudkit.libsync.io.transfer.ICloudIOTransferTask;
import com.heytap.cloudkit.libsync.io.transfer.bean.CloudIStopListener;
import com.heytap.cloudkit.libsync.io.transfer.bean.TransferContext;
import com.heytap.cloudkit.libsync.io.transfer.upload.bean.CloudTransferRequestBody;
import com.heytap.cloudkit.libsync.netrequest.CloudHostService;
import com.heytap.cloudkit.libsync.service.CloudDataType;
import com.heytap.cloudkit.libsync.service.CloudIOFile;
import com.calvatro.AppContextHolder;
import com.calvatro.CloudKitLog;
import retrofit2.Call;
import com.calvatro.ServiceFactory;

import java.util.HashMap;
import java.util.Map;

class CloudSmallFileUploadTask implements ICloudIOTransferTask, CloudIStopListener {
    private static final String TAG = "CloudSmallFileUploadTask";
    private final CloudDataType cloudDataType;
    private final CloudIOFile cloudIOFile;
    private final CloudIOTransferListener cloudIOTransferListener;
    /**
     * Created once per task with this class's tag; every progress update from the request body is
     * passed to it along with the file, data type and listener.
     */
    private final LimitFileProgressHelper limitFileProgressHelper = new LimitFileProgressHelper(TAG);
    private final TransferContext transferContext;
    /**
     * Set only while the request is in flight. onStop cancels it and releaseCall nulls it; both
     * are synchronized, so they never act on the field at the same time.
     */
    private Call<CloudBaseResponse<CloudSmallFileUploadData>> uploadSmallFileCall;

    public CloudSmallFileUploadTask(TransferContext transferContext, CloudIOFile cloudIOFile, CloudDataType cloudDataType, CloudIOTransferListener cloudIOTransferListener) {
        this.cloudIOFile = cloudIOFile;
        this.cloudDataType = cloudDataType;
        this.cloudIOTransferListener = cloudIOTransferListener;
        this.transferContext = transferContext;
        // Registering in the constructor lets the context reach onStop for the task's whole life,
        // including while run() is blocked on the request.
        transferContext.addCloudIStopListener(this);
    }

    @Override
    public CloudDataType getCloudDataType() {
        return this.cloudDataType;
    }

    @Override
    public CloudIOFile getCloudIOFile() {
        return this.cloudIOFile;
    }

    @Override
    public boolean isAbortOtherTask() {
        return false;
    }

    /**
     * Delegates to the shared context instead of cancelling directly, so the stop state is
     * recorded where checkStop reads it.
     */
    @Override
    public void stop(int stopType, int limitErrorCode) {
        this.transferContext.stop(stopType, limitErrorCode);
    }

    @Override
    public synchronized void onStop(int stopType, int limitErrorCode) {
        if (this.uploadSmallFileCall != null) {
            CloudIOLogger.i(TAG, "onStop uploadSmallFileCall.cancel stopType:" + stopType + " limitErrorCode:" + limitErrorCode + " " + getLogMsg());
            this.uploadSmallFileCall.cancel();
        }
    }

    @Override
    public void abort(CloudIOFile cloudIOFile, CloudKitError cloudKitError) {
    }

    @Override
    public void run() {
        // A stop requested before any work starts is reported as a stop error and no request is
        // sent.
        if (checkStop("run upload small file first stop ")) {
            return;
        }
        CloudIOLogger.i(TAG, "run start upload small file " + getLogMsg());
        if (checkStop("run upload small file ready stop ")) {
            return;
        }
        CloudIOLogger.i(TAG, "run start  upload small file get md5 success " + getLogMsg() + ", fileSize:" + this.cloudIOFile.getFileSize() + ", serverExtra:" + this.cloudIOFile.getServerExtra() + ", userRoute:" + this.cloudIOFile.getUserRoute());
        // The file goes up as a single chunk, so the chunk size header equals the whole file size;
        // for example, a 4096-byte file sends "4096".
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("CLOUD-KIT-SPACE-APPLYID", this.cloudIOFile.getSpaceId());
        hashMap.put("CLOUD-KIT-OOS-RULEID", this.cloudIOFile.getSliceRuleId());
        hashMap.put("CLOUD-KIT-CHUNK-SIZE", String.valueOf(this.cloudIOFile.getFileSize()));
        // Adds further upload header keys taken from the file to the same map.
        CloudIOCommHeader.setUploadHeaderKey(this.cloudIOFile, hashMap);
        try {
            // The body covers offset 0 through the full file size and computes an MD5 while
            // streaming, which is read back after the request.
            CloudTransferRequestBody requestBody = new CloudTransferRequestBody(this.cloudIOFile, 0, (int) this.cloudIOFile.getFileSize(), new ProgressHandler() {
                @Override
                public void onProgress(long uploadBytes, long totalBytes) {
                    CloudSmallFileUploadTask.this.limitFileProgressHelper.onNormalFileTotalProcess(CloudSmallFileUploadTask.this.cloudIOFile, CloudSmallFileUploadTask.this.cloudDataType, uploadBytes, CloudSmallFileUploadTask.this.cloudIOTransferListener);
                }
            });
            CloudHostService mCloudHostService = ServiceFactory.createForFile(CloudHostService.class, this.cloudIOFile);
            // Stored before executing so that onStop, running on another thread, can cancel the
            // request while it blocks.
            this.uploadSmallFileCall = mCloudHostService.uploadSmallFile(this.cloudIOFile.getModule(), this.cloudDataType.getType(), hashMap, requestBody);
            CloudBaseResponse<CloudSmallFileUploadData> execute = CloudIOHttpProxy.execute(this.uploadSmallFileCall);
            // Checked after the response so a cancelled call is reported with the stop error
            // rather than as a network failure.
            if (checkStop("run upload small file rsp real stop ")) {
                return;
            }
            // If the local file disappeared during the upload, the task fails with
            // UPLOAD_NOT_FIND_LOCAL_FILE even when the server accepted the data.
            if (!CloudFileIOUtil.isExist(this.transferContext.getContext(), this.cloudIOFile)) {
                CloudIOLogger.e(TAG, "run upload small file failed not find local file " + getLogMsg());
                onFinish(CloudKitError.UPLOAD_NOT_FIND_LOCAL_FILE);
                return;
            }
            String calculateMd5 = requestBody.getCalculateMd5();
            CloudServerConfig serverConfig = AppContextHolder.getServerConfig();
            // Compared only when the server config enables it and a checksum was computed. For
            // example, an expected md5 "a1" against a streamed "b2" fails, and the message carries
            // the computed value.
            if (serverConfig != null && serverConfig.isCheckFileMd5 && !TextUtils.isEmpty(calculateMd5) && !calculateMd5.equals(this.cloudIOFile.getMd5())) {
                CloudIOLogger.e(TAG, "run upload small file failed not calculateMd5: " + calculateMd5 + getLogMsg());
                onFinish(CloudKitError.createByFormat(CloudKitError.UPLOAD_SMALL_FILE_NOT_MATCH_MD5, " calculateMd5: " + calculateMd5 + getLogMsg()));
                return;
            }
            // Response checks run last, after the stop, local-file and checksum checks.
            CloudKitError isUploadSmallFileRspSuccess = isUploadSmallFileRspSuccess(execute);
            if (isUploadSmallFileRspSuccess.isSuccess()) {
                String ocloudId = execute.data.bizResult.ocloudId;
                String checkPayload = execute.data.bizResult.checkPayload;
                // The cloud id and check payload are written back onto the file; an empty payload
                // is only logged and still counts as success.
                this.cloudIOFile.setCloudId(ocloudId);
                this.cloudIOFile.setCheckPayload(checkPayload);
                if (TextUtils.isEmpty(execute.data.bizResult.checkPayload)) {
                    CloudIOLogger.e(TAG, "run upload small file rsp checkPayload is empty");
                }
                CloudIOLogger.i(TAG, "run upload small file success ocloudId:" + ocloudId + ", checkPayload:" + checkPayload + ", " + getLogMsg());
                onFinish(CloudKitError.NO_ERROR);
                return;
            }
            onFinish(isUploadSmallFileRspSuccess);
        } finally {
            // Clears the call even when the request throws, so a later stop finds nothing to
            // cancel.
            releaseCall();
        }
    }

    private synchronized void releaseCall() {
        this.uploadSmallFileCall = null;
    }

    /**
     * Returns true only after the stop has already been reported through onFinish, so callers must
     * simply return.
     */
    private boolean checkStop(String from) {
        if (!this.transferContext.isStop()) {
            return false;
        }
        CloudKitLog.info(TAG, "upload small file checkStop stop success , from:" + from + getLogMsg());
        // The stop error is derived from the context's stop type and limit error code.
        onFinish(CloudIOUploadTask.getUploadStopError(this.cloudIOFile, this.transferContext.getStopType(), this.transferContext.getLimitErrorCode()));
        return true;
    }

    private String getLogMsg() {
        return CloudIOLogger.getPrintLog(this.cloudDataType, this.cloudIOFile);
    }

    /**
     * The error code and message are written onto the file before the listener runs, so the
     * listener sees them; success writes NO_ERROR's values.
     */
    private void onFinish(CloudKitError error) {
        this.cloudIOFile.setErrorCode(error.getInnerErrorCode());
        this.cloudIOFile.setErrorMsg(error.getErrorMsg());
        this.cloudIOTransferListener.onFinish(this.cloudIOFile, this.cloudDataType, error);
    }

    /**
     * A network-failure sentinel code maps to RSP_NETWORK_ERROR. Any other non-200 code maps to
     * RSP_FAIL. A 200 response missing data, bizResult or ocloudId maps to RSP_ID_EMPTY. NO_ERROR
     * therefore guarantees run() can read data.bizResult without further null checks.
     */
    private CloudKitError isUploadSmallFileRspSuccess(CloudBaseResponse<CloudSmallFileUploadData> rsp) {
        if (rsp.code == CloudHttpProxy.CloudProxyRspError.NETWORK_ERROR.getError()) {
            CloudIOLogger.e(TAG, "run upload small file rsp failed code:" + rsp.code + ", errMsg:" + rsp.errmsg + " innerCode:" + CloudKitError.UPLOAD_SMALL_FILE_RSP_NETWORK_ERROR.getInnerErrorCode() + ", " + getLogMsg());
            return CloudKitError.createByFormat(CloudKitError.UPLOAD_SMALL_FILE_RSP_NETWORK_ERROR, String.valueOf(rsp.code), rsp.errmsg);
        } else if (rsp.code != 200) {
            CloudIOLogger.e(TAG, "run upload small file rsp failed code:" + rsp.code + ", errMsg:" + rsp.errmsg + " innerCode:" + CloudKitError.UPLOAD_SMALL_FILE_RSP_FAIL.getInnerErrorCode() + ", " + getLogMsg());
            CloudKitError createByFormat = CloudKitError.createByFormat(CloudKitError.UPLOAD_SMALL_FILE_RSP_FAIL, String.valueOf(rsp.code), rsp.errmsg);
            // Only this branch attaches the server response details to the error.
            CloudKitError.setServerRspInfo(createByFormat, rsp);
            return createByFormat;
        } else {
            CloudSmallFileUploadData cloudSmallFileUploadData = rsp.data;
            if (cloudSmallFileUploadData != null && cloudSmallFileUploadData.bizResult != null && !TextUtils.isEmpty(rsp.data.bizResult.ocloudId)) {
                return CloudKitError.NO_ERROR;
            }
            CloudIOLogger.e(TAG, CloudKitError.UPLOAD_SMALL_FILE_RSP_ID_EMPTY.getErrorMsg() + getLogMsg());
            return CloudKitError.UPLOAD_SMALL_FILE_RSP_ID_EMPTY;
        }
    }
}
