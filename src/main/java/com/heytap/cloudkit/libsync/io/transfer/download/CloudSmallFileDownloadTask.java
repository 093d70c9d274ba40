/*
 * Downloads a whole file in one request and validates it through the CLOUD-KIT-OOS-DOWNLOAD
 * response header. CloudIODownloadTask uses the constructor that takes a TransferContext, and
 * CloudThumbFileDownloadTask builds on the one that takes a Context. createDownloadSliceCall
 * fetches the file's ioUrl and getHeaders supplies the share header. parseFileMd5 turns the reply
 * header into either an error or a speed-limit update plus the expected file MD5.
 */
package com.heytap.cloudkit.libsync.io.transfer.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.heytap.cloudkit.libcommon.netrequest.bean.CloudBaseResponse;
import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libsync.io.CloudIOLogger;
import com.heytap.cloudkit.libsync.io.limit.CloudSpeedLimitController;
import com.heytap.cloudkit.libsync.io.transfer.CloudIOTransferListener;
import com.heytap.cloudkit.libsync.io.transfer.bean.CloudParseFileMd5Result;
import com.heytap.cloudkit.libsync.io.transfer.bean.TransferContext;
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

public class CloudSmallFileDownloadTask extends CloudBaseNotRangeDownloadTask {
    private static final String TAG = "CloudSmallFileDownloadTask";

    public CloudSmallFileDownloadTask(TransferContext transferContext, CloudIOFile cloudIOFile, CloudDataType type, CloudIOTransferListener listener) {
        super(transferContext, cloudIOFile, type, listener);
    }

    public CloudSmallFileDownloadTask(Context context, CloudIOFile cloudIOFile, CloudDataType type, CloudIOTransferListener listener) {
        super(context, cloudIOFile, type, listener);
    }

    @Override
    protected CloudParseFileMd5Result parseFileMd5(Response<ResponseBody> rsp, CloudIOFile cloudIOFile) {
        return parseFileMd5(rsp, cloudIOFile, getCloudDataType());
    }

    /**
     * Static so the parsing can run with an explicit data type, which only feeds the log text; the
     * instance override passes getCloudDataType(). A missing header, a non-200 server code or an
     * empty fileMd5 each return just an error; only success returns the MD5 with the success flag.
     */
    public static CloudParseFileMd5Result parseFileMd5(Response<ResponseBody> rsp, CloudIOFile cloudIOFile, CloudDataType cloudDataType) {
        Headers header = rsp.headers();
        String downloadInfoHeader = header.get("CLOUD-KIT-OOS-DOWNLOAD");
        String logMsg = CloudIOLogger.getPrintLog(cloudDataType, cloudIOFile);
        if (downloadInfoHeader == null || TextUtils.isEmpty(downloadInfoHeader)) {
            CloudIOLogger.i(TAG, "download small file response header CLOUD-KIT-OOS-DOWNLOAD is null " + logMsg);
            return new CloudParseFileMd5Result(CloudKitError.DOWNLOAD_SMALL_FILE_RSP_HEAD_ERROR);
        } else {
            // Same Base64-encoded JSON CloudBaseResponse as the slice header, turned into text
            // with the platform default charset.
            String downloadInfoJson = new String(Base64.decode(downloadInfoHeader, Base64.NO_WRAP));
            Type type = new TypeToken<CloudBaseResponse<CloudSmallFileDownloadData>>() {}.getType();
            CloudBaseResponse<CloudSmallFileDownloadData> response = JsonUtil.fromJson(downloadInfoJson, type);
            CloudIOLogger.i(TAG, "download small file response " + downloadInfoJson + " " + logMsg);
            // Unlike the slice parser, a network-error code gets no separate error here: every
            // non-200 code maps to DOWNLOAD_SMALL_FILE_RSP_FAIL, with "biz Error " put before the
            // server message.
            if (response.code != 200) {
                CloudKitError cloudKitError = CloudKitError.createByFormat(CloudKitError.DOWNLOAD_SMALL_FILE_RSP_FAIL, String.valueOf(response.code), "biz Error " + response.errmsg);
                CloudKitError.setServerRspInfo(cloudKitError, response);
                CloudIOLogger.e(TAG, "download small file rsp biz fail " + cloudKitError.getErrorMsg() + " " + logMsg);
                return new CloudParseFileMd5Result(cloudKitError);
            } else {
                // Updates the shared CloudSpeedLimitController with the server's minimum limit
                // speed before the MD5 check, so even a reply with an empty MD5 changes the limit.
                CloudSpeedLimitController.getInstance().setServerLimitConfig(response.data.getLimitSpeedMin());
                String fileMd5 = response.data.bizResult.fileMd5;
                if (TextUtils.isEmpty(fileMd5)) {
                    CloudIOLogger.i(TAG, "download small file response md5 is null " + logMsg);
                    return new CloudParseFileMd5Result(CloudKitError.DOWNLOAD_SMALL_FILE_RSP_MD5_NULL);
                } else {
                    return new CloudParseFileMd5Result(CloudKitError.NO_ERROR, true, fileMd5);
                }
            }
        }
    }

    @Override
    protected Call<ResponseBody> createDownloadSliceCall(CloudIOFile cloudIOFile, Map<String, String> headers) {
        return ServiceFactory.createForFile(CloudHostService.class, cloudIOFile)
                .downloadFile(cloudIOFile.getIoUrl(), headers);
    }

    /**
     * Adds the share header only for non-empty share info; the map is never null.
     */
    @Override
    protected Map<String, String> getHeaders(CloudIOFile cloudIOFile) {
        Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(cloudIOFile.getShareInfo())) {
            headers.put("CLOUD-KIT-OOS-SHARE", cloudIOFile.getShareInfo());
        }

        return headers;
    }

}
