/*
 * Downloads one slice of a large file from the file's download URL and validates the reply.
 * createDownloadSliceCall sends the request with the headers it is given, and getHeaders builds
 * the share header. A reply counts only with status 200. parseSliceMd5 then decodes the
 * CLOUD-KIT-OOS-DOWNLOAD header into a server status, a speed-limit setting and the slice's
 * expected MD5.
 */
package com.heytap.cloudkit.libsync.io.transfer.download;

import android.text.TextUtils;
import android.util.Base64;

import com.heytap.cloudkit.libcommon.db.io.CloudSliceFile;
import com.heytap.cloudkit.libcommon.netrequest.CloudHttpProxy;
import com.heytap.cloudkit.libcommon.netrequest.bean.CloudBaseResponse;
import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libsync.io.CloudIOLogger;
import com.heytap.cloudkit.libsync.io.limit.CloudSpeedLimitController;
import com.heytap.cloudkit.libsync.io.transfer.bean.CloudParseSliceMd5Result;
import com.heytap.cloudkit.libsync.io.transfer.bean.CloudSliceFileListener;
import com.heytap.cloudkit.libsync.io.transfer.bean.TransferContext;
import com.heytap.cloudkit.libsync.io.transfer.upload.bean.CloudSliceFileResult;
import com.heytap.cloudkit.libsync.netrequest.CloudHostService;
import com.heytap.cloudkit.libsync.service.CloudDataType;
import com.heytap.cloudkit.libsync.service.CloudIOFile;
import retrofit2.Call;
import retrofit2.Response;
import com.google.gson.reflect.TypeToken;
import com.calvatro.JsonUtil;
import com.calvatro.ServiceFactory;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.ResponseBody;

class CloudSliceFileDownloadTask extends CloudBaseSliceFileDownloadTask {
    private static final String TAG = "CloudSliceFileDownloadTask";

    public CloudSliceFileDownloadTask(TransferContext transferContext, CloudSliceFile sliceFile, CloudIOFile cloudIOFile, CloudDataType type, CloudSliceFileListener listener) {
        super(transferContext, sliceFile, cloudIOFile, type, listener);
    }

    /**
     * Targets the ioUrl set from the server's downloadUrl; the header map is used as passed in,
     * and this method adds nothing to it.
     */
    @Override
    protected Call<ResponseBody> createDownloadSliceCall(CloudIOFile cloudIOFile, Map<String, String> headers) {
        return ServiceFactory.createForFile(CloudHostService.class, cloudIOFile)
                .downloadFile(cloudIOFile.getIoUrl(), headers);
    }

    /**
     * Adds the share header only when the file has non-empty share info; otherwise an empty map is
     * returned, never null.
     */
    @Override
    protected Map<String, String> getHeaders(CloudIOFile cloudIOFile) {
        Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(cloudIOFile.getShareInfo())) {
            headers.put("CLOUD-KIT-OOS-SHARE", cloudIOFile.getShareInfo());
        }

        return headers;
    }

    /**
     * Only exactly 200 passes; any other status, other 2xx codes included, is reported as a
     * failure.
     */
    @Override
    protected boolean isDownloadSliceRspSuccess(int code) {
        return code == 200;
    }

    /**
     * Turns the response header into a CloudParseSliceMd5Result. A missing header, a non-200
     * server code or an empty rangeMd5 each yield an error result with an empty MD5, and only a
     * full success carries the range MD5 with the success flag set.
     */
    @Override
    protected CloudParseSliceMd5Result parseSliceMd5(Response<ResponseBody> bodyResponse, CloudIOFile cloudIOFile, String logMsg) {
        Headers header = bodyResponse.headers();
        String downloadInfoHeader = header.get("CLOUD-KIT-OOS-DOWNLOAD");
        if (downloadInfoHeader == null || TextUtils.isEmpty(downloadInfoHeader)) {
            return new CloudParseSliceMd5Result(setDownloadSliceResult(CloudKitError.DOWNLOAD_BIG_FILE_SLICE_RSP_HEAD_ERROR, logMsg), "");
        } else {
            // The header value is Base64 of a JSON CloudBaseResponse; NO_WRAP expects a value
            // without line breaks, and the bytes become text with the platform default charset.
            String downloadInfoJson = new String(Base64.decode(downloadInfoHeader, Base64.NO_WRAP));
            Type type = new TypeToken<CloudBaseResponse<CloudSmallFileDownloadData>>() {
            }.getType();
            CloudBaseResponse<CloudSmallFileDownloadData> response = JsonUtil.fromJson(downloadInfoJson, type);
            CloudIOLogger.i(TAG, "download slice file size:" + cloudIOFile.getFileSize() + ",response " + downloadInfoJson + " " + getLogMsg(logMsg));
            if (response.code != 200) {
                CloudKitError cloudKitError = CloudKitError.createByFormat(
                        CloudKitError.DOWNLOAD_BIG_FILE_CODE_RSP_FAIL, String.valueOf(response.code), response.errmsg);
                // The network-error code replaces the generic failure with its own error; either
                // one gets the server response info attached.
                if (response.code == CloudHttpProxy.CloudProxyRspError.NETWORK_ERROR.getError()) {
                    cloudKitError = CloudKitError.createByFormat(
                            CloudKitError.DOWNLOAD_BIG_FILE_CODE_RSP_NETWORK_ERROR, String.valueOf(response.code), response.errmsg);
                }
                CloudKitError.setServerRspInfo(cloudKitError, response);
                return new CloudParseSliceMd5Result(setDownloadSliceResult(cloudKitError, logMsg), "");
            } else {
                // Each successful slice pushes the server's minimum limit speed into the
                // process-wide CloudSpeedLimitController singleton, so the latest reply from any
                // task sets the limit.
                CloudSpeedLimitController.getInstance().setServerLimitConfig(response.data.getLimitSpeedMin());
                String rangeMd5 = response.data.bizResult.rangeMd5;
                if (TextUtils.isEmpty(rangeMd5)) {
                    return new CloudParseSliceMd5Result(setDownloadSliceResult(CloudKitError.DOWNLOAD_BIG_FILE_SLICE_RSP_MD5_NULL, logMsg), "");
                } else {
                    return new CloudParseSliceMd5Result(new CloudSliceFileResult(CloudKitError.NO_ERROR), true, rangeMd5);
                }
            }
        }
    }
}
