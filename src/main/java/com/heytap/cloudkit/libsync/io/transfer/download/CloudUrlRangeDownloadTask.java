/*
 * Downloads a large file from its URL in slices. The base larger-file task splits the file and
 * schedules the work, and each slice runs as a CloudUrlSliceDownloadTask. The slice size comes
 * from the server config when one is present, otherwise from a 4 MiB default.
 */
package com.heytap.cloudkit.libsync.io.transfer.download;

import com.heytap.cloudkit.libcommon.db.io.CloudSliceFile;
import com.heytap.cloudkit.libcommon.netrequest.bean.CloudServerConfig;
import com.heytap.cloudkit.libsync.io.transfer.CloudIOTransferListener;
import com.heytap.cloudkit.libsync.io.transfer.bean.CloudSliceFileListener;
import com.heytap.cloudkit.libsync.io.transfer.bean.TransferContext;
import com.heytap.cloudkit.libsync.io.transfer.upload.bean.CloudSliceFileResult;
import com.heytap.cloudkit.libsync.service.CloudDataType;
import com.heytap.cloudkit.libsync.service.CloudIOFile;
import com.calvatro.AppContextHolder;

import java.util.concurrent.Callable;

/**
 * 基于url下载切片任务
 *
 */
class CloudUrlRangeDownloadTask extends CloudBaseLargerFileDownloadTask {

    /**
     * CDN 切片大小规则
     */
    private static final int CDN_FILE_SLICE_RULE = 4 * 1024 * 1024;

    public CloudUrlRangeDownloadTask(TransferContext transferContext,
            CloudIOFile cloudIOFile,
            CloudDataType cloudDataType,
            CloudIOTransferListener cloudIOTransferListener) {
        super(transferContext, cloudIOFile, cloudDataType, cloudIOTransferListener);
    }

    @Override
    protected Callable<CloudSliceFileResult> createCloudSliceCallable(TransferContext transferContext,
            CloudSliceFile cloudSliceFile,
            CloudIOFile cloudIOFile,
            CloudDataType cloudDataType,
            CloudSliceFileListener cloudSliceFileListener) {
        // The base class calls this once per slice it decides to fetch and runs the returned
        // callable. All slices share the same transfer context and listener.
        return new CloudUrlSliceDownloadTask(transferContext,
                cloudSliceFile,
                cloudIOFile,
                cloudDataType,
                cloudSliceFileListener);
    }

    @Override
    protected int getSliceSize() {
        // The server config may be absent.
        CloudServerConfig cloudServerConfig = AppContextHolder.getServerConfig();
        // A config with no CDN slice rule also falls back to the default. When the rule is
        // present, its sliceSize is returned exactly as configured.
        if (cloudServerConfig != null && cloudServerConfig.cdnFileSliceRule != null) {
            return cloudServerConfig.cdnFileSliceRule.sliceSize;
        }
        // Fallback is 4 * 1024 * 1024 = 4,194,304 bytes per slice; for example, a 10 MiB file
        // becomes three slices of 4, 4 and 2 MiB.
        return CDN_FILE_SLICE_RULE;
    }
}
