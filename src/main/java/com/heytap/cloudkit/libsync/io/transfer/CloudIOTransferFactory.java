/*
 * Chooses the transfer task for a file record. Downloads become a URL, plain or thumbnail download
 * task, depending on the sub-type and the thumbnail info. Every other type becomes an upload task,
 * and each task gets the same context, record, data type and listener.
 */
package com.heytap.cloudkit.libsync.io.transfer;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.cloudkit.libcommon.bean.io.CloudIOType;
import com.heytap.cloudkit.libsync.io.transfer.download.CloudIODownloadTask;
import com.heytap.cloudkit.libsync.io.transfer.download.CloudThumbFileDownloadTask;
import com.heytap.cloudkit.libsync.io.transfer.download.CloudUrlDownloadTask;
import com.heytap.cloudkit.libsync.io.transfer.upload.CloudIOUploadTask;
import com.heytap.cloudkit.libsync.service.CloudDataType;
import com.heytap.cloudkit.libsync.service.CloudDownloadSubType;
import com.heytap.cloudkit.libsync.service.CloudIOFile;

public class CloudIOTransferFactory {

    private CloudIOTransferFactory() {
        throw new IllegalStateException("new CloudIOTransferFactory");
    }

    /**
     * The URL sub-type is checked first, so a URL download that also has thumbnail info still
     * becomes a URL task. Otherwise, empty thumbnail info selects the plain download. Any type
     * other than DOWNLOAD yields an upload task.
     */
    public static ICloudIOTransferTask create(Context context, CloudIOFile cloudIOFile, CloudDataType cloudDataType,
        CloudIOTransferListener cloudIOTransferListener) {
        ICloudIOTransferTask cloudIOTask;
        if ( cloudIOFile.getType() == CloudIOType.DOWNLOAD.getType() ) {
            if ( cloudIOFile.getSubDownloadType() == CloudDownloadSubType.URL.getType() ) {
                cloudIOTask = new CloudUrlDownloadTask(context, cloudIOFile,
                        cloudDataType, cloudIOTransferListener);
            } else if ( TextUtils.isEmpty(cloudIOFile.getCloudThumbInfo()) ) {
                cloudIOTask = new CloudIODownloadTask(context, cloudIOFile,
                        cloudDataType, cloudIOTransferListener);
            } else {
                cloudIOTask = new CloudThumbFileDownloadTask(context, cloudIOFile,
                        cloudDataType, cloudIOTransferListener);
            }
        } else {
            cloudIOTask = new CloudIOUploadTask(context, cloudIOFile,
                    cloudDataType, cloudIOTransferListener);
        }
        return cloudIOTask;
    }

}
