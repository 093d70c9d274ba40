/*
 * Downloads a file identified by its cloud id. preGetDownloadInfo first asks the host service for
 * file metadata and checks it through isGetFileInfoRspSuccess. It then copies size, download URL,
 * small-file flag, slice size and server MD5 into the shared CloudIOFile and stores URL and size
 * in the database. getRealDownloadTask reads that small-file flag to hand the transfer to
 * CloudSmallFileDownloadTask or CloudLargerFileDownloadTask, so its choice follows the server only
 * when the metadata step ran first. updateDbCloudIoFile resets the stored record to INIT.
 */
package com.heytap.cloudkit.libsync.io.transfer.download;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.cloudkit.libcommon.bean.io.CloudIOStatus;
import com.heytap.cloudkit.libcommon.db.CloudDataBase;
import com.heytap.cloudkit.libcommon.netrequest.CloudHttpProxy;
import com.heytap.cloudkit.libcommon.netrequest.bean.CloudBaseResponse;
import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libsync.io.CloudIOLogger;
import com.heytap.cloudkit.libsync.io.transfer.CloudIOTransferListener;
import com.heytap.cloudkit.libsync.io.transfer.ICloudIOTransferTask;
import com.heytap.cloudkit.libsync.netrequest.CloudHostService;
import com.heytap.cloudkit.libsync.service.CloudDataType;
import com.heytap.cloudkit.libsync.service.CloudIOFile;
import retrofit2.Call;
import com.calvatro.ServiceFactory;

public class CloudIODownloadTask extends CloudBaseDownloadTask {
    private static final String TAG = "CloudIODownloadTask";

    public CloudIODownloadTask(Context context, CloudIOFile cloudIOFile, CloudDataType type, CloudIOTransferListener listener) {
        super(context, cloudIOFile, type, listener);
    }

    /**
     * Validates the metadata response in a fixed order and returns the first error found, or
     * NO_ERROR. The network-error code is tested before the generic non-200 check so that it maps
     * to its own error, and only the non-200 branch attaches server response info. A large file
     * must also carry a positive slice size: isSmallFile false with sliceSize 0 fails, while a
     * small file with sliceSize 0 passes.
     */
    private CloudKitError isGetFileInfoRspSuccess(CloudBaseResponse<GetFileMetaData> rsp) {
        if (rsp.code == CloudHttpProxy.CloudProxyRspError.NETWORK_ERROR.getError()) {
            CloudKitError cloudKitError = CloudKitError.createByFormat(CloudKitError.GET_FILE_RSP_NETWORK_ERROR, String.valueOf(rsp.code), rsp.errmsg);
            CloudIOLogger.e(TAG, "getFileInfo failed net error " + cloudKitError.getErrorMsg() + " " + getLogMsg());
            return cloudKitError;
        }
        if (rsp.code != 200) {
            CloudKitError cloudKitError = CloudKitError.createByFormat(CloudKitError.GET_FILE_RSP_FAIL, String.valueOf(rsp.code), rsp.errmsg);
            CloudKitError.setServerRspInfo(cloudKitError, rsp);
            CloudIOLogger.e(TAG, "getFileInfo failed rsp error " + cloudKitError.getErrorMsg() + " " + getLogMsg());
            return cloudKitError;
        }
        final GetFileMetaData bizResult = rsp.data;
        if (bizResult == null) {
            CloudIOLogger.e(TAG, "getFileInfo failed bizResult is null  " + getLogMsg());
            return CloudKitError.GET_FILE_RSP_NULL;
        }
        CloudIOLogger.i(TAG, "getFileInfo rsp " + bizResult + " " + getLogMsg());
        if (bizResult.downloadUrl == null || TextUtils.isEmpty(bizResult.downloadUrl)) {
            CloudIOLogger.e(TAG, "getFileInfo failed downloadUrl is empty " + getLogMsg());
            return CloudKitError.GET_FILE_RSP_DOWNLOAD_URL_NULL;
        }
        CloudIOLogger.i(TAG, "getFileInfo isSmallFile " + bizResult.isSmallFile + "sliceSize :" + bizResult.sliceSize + " " + getLogMsg());
        if (!bizResult.isSmallFile && bizResult.sliceSize <= 0) {
            CloudIOLogger.e(TAG, "getFileInfo failed isSmallFile false but sliceSize is 0 " + getLogMsg());
            return CloudKitError.DOWNLOAD_BIG_FILE_RSP_SLICE_SIZE_NULL;
        }
        return CloudKitError.NO_ERROR;
    }


    /**
     * Both branches share this task's transfer context and wrap the caller's listener with
     * createDownloadFileTransferListener, so either task reports through the same path.
     */
    @Override
    protected ICloudIOTransferTask getRealDownloadTask() {
        ICloudIOTransferTask iTransferTask;

        if (cloudIOFile.isSmallFile()) {
            CloudIOLogger.i(TAG, "runReal start CloudSmallFileDownloadTask " + getLogMsg());
            iTransferTask = new CloudSmallFileDownloadTask(transferContext, cloudIOFile, cloudDataType, createDownloadFileTransferListener(cloudIOTransferListener));
        } else {
            CloudIOLogger.i(TAG, "runReal start CloudBigFileDownloadTask " + getLogMsg());
            iTransferTask = new CloudLargerFileDownloadTask(transferContext, cloudIOFile, cloudDataType, createDownloadFileTransferListener(cloudIOTransferListener));
        }
        return iTransferTask;
    }


    /**
     * Returns false either when a stop was requested or after reporting a metadata error through
     * onFinishUpdateStatus; true means the CloudIOFile now holds the server's download details.
     */
    @Override
    protected boolean preGetDownloadInfo() {
        // A missing or empty share info is sent as an empty string, so the request never carries
        // null.
        String shareInfo = "";
        if (!TextUtils.isEmpty(cloudIOFile.getShareInfo())) {
            shareInfo = cloudIOFile.getShareInfo();
        }
        GetFileMetaReq getFileMetaReq = new GetFileMetaReq(cloudIOFile.getCloudId(), shareInfo);
        Call<CloudBaseResponse<GetFileMetaData>> call = ServiceFactory.create(CloudHostService.class).getFileMeta(cloudIOFile.getModule(), cloudDataType.getType(), getFileMetaReq);
        CloudBaseResponse<GetFileMetaData> httpResponse = CloudHttpProxy.execute(call);
        // CloudHttpProxy.execute blocks, so a stop requested during the call is caught here and
        // the response is dropped without reporting an error.
        if (checkStop("run real download stop after getFileInfo ")) {
            return false;
        } else {
            CloudKitError getFileInfoResult = isGetFileInfoRspSuccess(httpResponse);
            if (!getFileInfoResult.isSuccess()) {
                onFinishUpdateStatus(getFileInfoResult, cloudIOFile, cloudIOTransferListener, cloudDataType);

                return false;
            } else {
                final GetFileMetaData bizResult = httpResponse.data;
                cloudIOFile.setFileSize(bizResult.size);
                cloudIOFile.setIoUrl(bizResult.downloadUrl);
                cloudIOFile.setSmallFile(bizResult.isSmallFile);
                cloudIOFile.setSliceSize(bizResult.sliceSize);
                // Persists the new URL and size at once so the stored record matches the file
                // object before the transfer starts.
                int dbResult = getCloudDataBase().getDbHelper().updateFileUrlAndSize(cloudIOFile.getIoUrl(), cloudIOFile.getFileSize(), cloudIOFile);
                CloudIOLogger.i(TAG, "getFileInfo success dbResult:" + dbResult + " size:" + bizResult.size + ", downloadUrl:" + bizResult.downloadUrl + " " + getLogMsg());
                // A differing server MD5 is only logged; the download goes on, and the server
                // value then replaces the stored server MD5 even when it is null.
                if (bizResult.md5 != null && !bizResult.md5.equals(cloudIOFile.getMd5())) {
                    CloudIOLogger.e(TAG, "getFileInfo bizResult.md5:" + bizResult.md5 + " not equals " + cloudIOFile.getMd5());
                }
                cloudIOFile.setServerMd5(bizResult.md5);

                return true;
            }
        }
    }

    /**
     * Resets the stored record to INIT, taking error fields, update time and limit type from
     * dbFile and priority, extra and record id from finalCloudIoFile; URL and size are left to the
     * earlier updateFileUrlAndSize call.
     */
    @Override
    protected void updateDbCloudIoFile(CloudDataBase cloudDataBase, CloudIOFile dbFile, long dbResult, CloudIOFile finalCloudIoFile, String logMsg) {
        CloudIOLogger.i(TAG, "ready exit update result:" + cloudDataBase.getDbHelper().updateCloudIoFile(CloudIOStatus.INIT, dbFile.getErrorCode(), dbFile.getSubErrorCode(), dbFile.getErrorMsg(), dbFile.getUpdateTime(), finalCloudIoFile.getPriority(), finalCloudIoFile.getExtra(), finalCloudIoFile.getRecordId(), dbFile.getLimitType(), dbFile) + " " + logMsg);
    }
}
