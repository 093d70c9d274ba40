/*
 * Downloads a whole file from its URL in one request, with no range slicing. The base task drives
 * the transfer and calls back into this subclass for three things: the call to make, the headers
 * to send, and whether to verify the file's MD5. The request goes to the file's I/O URL with no
 * extra headers. The MD5 decision comes only from the server MD5 already stored on the file, not
 * from the response.
 */
package com.heytap.cloudkit.libsync.io.transfer.download;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libsync.io.CloudIOLogger;
import com.heytap.cloudkit.libsync.io.transfer.CloudIOTransferListener;
import com.heytap.cloudkit.libsync.io.transfer.bean.CloudParseFileMd5Result;
import com.heytap.cloudkit.libsync.io.transfer.bean.TransferContext;
import com.heytap.cloudkit.libsync.netrequest.CloudHostService;
import com.heytap.cloudkit.libsync.service.CloudDataType;
import com.heytap.cloudkit.libsync.service.CloudIOFile;
import retrofit2.Response;
import retrofit2.Call;
import com.calvatro.ServiceFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Cloud Url Download Task
 *
 */
public class CloudUrlNotRangeDownloadTask extends CloudBaseNotRangeDownloadTask {

    private static final String TAG = "CloudUrlNotRangeDownloadTask";

    public CloudUrlNotRangeDownloadTask(Context context,
            CloudIOFile file,
            CloudDataType cloudDataType,
            CloudIOTransferListener cloudIOTransferListener) {
        super(context, file, cloudDataType, cloudIOTransferListener);
    }

    public CloudUrlNotRangeDownloadTask(TransferContext context,
            CloudIOFile file,
            CloudDataType cloudDataType,
            CloudIOTransferListener cloudIOTransferListener) {
        super(context, file, cloudDataType, cloudIOTransferListener);
    }

    @Override
    protected Call<ResponseBody> createDownloadSliceCall(CloudIOFile file,
            Map<String, String> headers) {
        // The request targets file.getIoUrl(), so the I/O URL must be set on the file before the
        // base task asks for this call.
        return ServiceFactory.createForFile(CloudHostService.class, file)
                .downloadFileForUrl(file.getIoUrl(), headers);
    }

    @Override
    protected Map<String, String> getHeaders(CloudIOFile cloudIOFile) {
        // Returns a new empty map on each call, so no custom headers are added to the request.
        return new HashMap<>();
    }

    @Override
    protected CloudParseFileMd5Result parseFileMd5(Response<ResponseBody> response, CloudIOFile file) {
        // MD5 checking is on only when the file carries a server MD5. A null or empty value turns
        // the check off.
        boolean needCheckFileMd5 = !TextUtils.isEmpty(file.getServerMd5());
        CloudIOLogger.i(TAG, "parseFileMd5 needCheckFileMd5:" + needCheckFileMd5);
        // The response is not read, so this result always reports NO_ERROR, and any expected MD5
        // comes from the file record.
        return new CloudParseFileMd5Result(CloudKitError.NO_ERROR, needCheckFileMd5, file.getServerMd5());
    }
}
