/*
 * Downloads from a URL already stored on the CloudIOFile, with no metadata lookup.
 * preGetDownloadInfo only logs the prepared URL, size and server MD5. getRealDownloadTask picks a
 * range or a whole-file task from the file's range flag, and updateDbCloudIoFile stores URL and
 * size along with the INIT reset.
 */
package com.heytap.cloudkit.libsync.io.transfer.download;

import android.content.Context;

import com.heytap.cloudkit.libcommon.bean.io.CloudIOStatus;
import com.heytap.cloudkit.libcommon.db.CloudDataBase;
import com.heytap.cloudkit.libsync.io.CloudIOLogger;
import com.heytap.cloudkit.libsync.io.transfer.CloudIOTransferListener;
import com.heytap.cloudkit.libsync.io.transfer.ICloudIOTransferTask;
import com.heytap.cloudkit.libsync.service.CloudDataType;
import com.heytap.cloudkit.libsync.service.CloudIOFile;
import com.heytap.cloudkit.libsync.service.CloudUrlRangeType;

public class CloudUrlDownloadTask extends CloudBaseDownloadTask {
    private static final String TAG = "CloudUrlDownloadTask";

    public CloudUrlDownloadTask(Context context, CloudIOFile cloudIOFile, CloudDataType type, CloudIOTransferListener listener) {
        super(context, cloudIOFile, type, listener);
    }

    @Override
    protected ICloudIOTransferTask getRealDownloadTask() {
        ICloudIOTransferTask transferTask;
        // Only a flag equal to CloudUrlRangeType.YES selects range download; any other value,
        // unknown ones included, falls back to the not-range task.
        boolean isRangeDownload = cloudIOFile.getIsSupportRange() == CloudUrlRangeType.YES.getType();
        if (isRangeDownload) {
            CloudIOLogger.i(TAG, "runReal start CloudUrlRangeDownloadTask " + getLogMsg());
            transferTask = new CloudUrlRangeDownloadTask(transferContext, cloudIOFile, cloudDataType, createDownloadFileTransferListener(cloudIOTransferListener));
        } else {
            CloudIOLogger.i(TAG, "runReal start CloudUrlNotRangeDownloadTask " + getLogMsg());
            transferTask = new CloudUrlNotRangeDownloadTask(transferContext, cloudIOFile, cloudDataType, createDownloadFileTransferListener(cloudIOTransferListener));
        }
        return transferTask;
    }


    /**
     * Always returns true; nothing here fills in URL, size or server MD5, so they must already be
     * on cloudIOFile.
     */
    @Override
    protected boolean preGetDownloadInfo() {
        CloudIOLogger.i(TAG, "preGetDownloadInfo IoUrl:" + cloudIOFile.getIoUrl() + ",FileSize:" + cloudIOFile.getFileSize() + ",ServerMd5:" + cloudIOFile.getServerMd5() + " " + getLogMsg());
        return true;
    }

    /**
     * Copies URL and size into dbFile and uses the WithSize update, since this class's
     * preGetDownloadInfo writes nothing to the database; the other fields follow the same split
     * between dbFile and finalCloudIoFile as in CloudIODownloadTask.
     */
    @Override
    protected void updateDbCloudIoFile(CloudDataBase cloudDataBase, CloudIOFile dbFile, long dbResult, CloudIOFile finalCloudIoFile, String logMsg) {
        dbFile.setIoUrl(finalCloudIoFile.getIoUrl());
        dbFile.setFileSize(finalCloudIoFile.getFileSize());
        CloudIOLogger.i(TAG, "ready exit update result:" + cloudDataBase.getDbHelper().updateCloudIoFileWithSize(CloudIOStatus.INIT, dbFile.getErrorCode(), dbFile.getSubErrorCode(), dbFile.getErrorMsg(), dbFile.getUpdateTime(), finalCloudIoFile.getPriority(), finalCloudIoFile.getExtra(), finalCloudIoFile.getRecordId(), dbFile.getLimitType(), dbFile.getFileSize(), dbFile) + " " + logMsg);
    }
}
