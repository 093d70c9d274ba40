/*
 * Downloads one slice of a URL-based file for the ranged download. It supplies the base slice task
 * with the call to the file's I/O URL and an empty header map. It treats HTTP 200 and 206 as
 * success. It does not verify the slice MD5.
 */
package com.heytap.cloudkit.libsync.io.transfer.download;

import com.heytap.cloudkit.libcommon.db.io.CloudSliceFile;
import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libsync.io.transfer.bean.CloudParseSliceMd5Result;
import com.heytap.cloudkit.libsync.io.transfer.bean.CloudSliceFileListener;
import com.heytap.cloudkit.libsync.io.transfer.bean.TransferContext;
import com.heytap.cloudkit.libsync.io.transfer.upload.bean.CloudSliceFileResult;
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
 * Cloud Url 切片信息下载任务
 *
 */
class CloudUrlSliceDownloadTask extends CloudBaseSliceFileDownloadTask {

    public CloudUrlSliceDownloadTask(TransferContext transferContext,
            CloudSliceFile need4Slices,
            CloudIOFile cloudIOFile,
            CloudDataType cloudDataType,
            CloudSliceFileListener cloudIOTransferListener) {
        super(transferContext, need4Slices, cloudIOFile, cloudDataType, cloudIOTransferListener);
    }

    @Override
    protected boolean isDownloadSliceRspSuccess(int code) {
        // Accepts both 200 (whole body) and 206 (Partial Content); any other status is reported as
        // a failed slice.
        return code == 200 || code == 206;
    }

    @Override
    protected Call<ResponseBody> createDownloadSliceCall(CloudIOFile file,
            Map<String, String> headers) {
        // Every slice of a file is requested from the same getIoUrl() value.
        return ServiceFactory.createForFile(CloudHostService.class, file)
                .downloadFileForUrl(file.getIoUrl(), headers);
    }

    /**
     * Returns false for the check flag and an empty expected MD5, together with a NO_ERROR slice
     * result, whatever the response holds.
     */
    @Override
    protected CloudParseSliceMd5Result parseSliceMd5(Response<ResponseBody> response, CloudIOFile file, String sliceMd5) {
        // 不校验切片 md5，直接成功
        return new CloudParseSliceMd5Result(new CloudSliceFileResult(CloudKitError.NO_ERROR), false, "");
    }

    @Override
    protected Map<String, String> getHeaders(CloudIOFile cloudIOFile) {
        // A new empty map on each call; this subclass adds no headers of its own.
        return new HashMap<>();
    }
}
