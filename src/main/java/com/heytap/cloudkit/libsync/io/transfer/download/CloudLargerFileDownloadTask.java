/*
 * Supplies what CloudBaseLargerFileDownloadTask asks for: a CloudSliceFileDownloadTask callable
 * for each CloudSliceFile, and the slice length.
 */
package com.heytap.cloudkit.libsync.io.transfer.download;

import com.heytap.cloudkit.libcommon.db.io.CloudSliceFile;
import com.heytap.cloudkit.libsync.io.transfer.CloudIOTransferListener;
import com.heytap.cloudkit.libsync.io.transfer.bean.CloudSliceFileListener;
import com.heytap.cloudkit.libsync.io.transfer.bean.TransferContext;
import com.heytap.cloudkit.libsync.io.transfer.upload.bean.CloudSliceFileResult;
import com.heytap.cloudkit.libsync.service.CloudDataType;
import com.heytap.cloudkit.libsync.service.CloudIOFile;

import java.util.concurrent.Callable;

class CloudLargerFileDownloadTask extends CloudBaseLargerFileDownloadTask {

    public CloudLargerFileDownloadTask(TransferContext transferContext, CloudIOFile cloudIOFile, CloudDataType type, CloudIOTransferListener listener) {
        super(transferContext, cloudIOFile, type, listener);
    }

    /**
     * Each callable downloads one slice and gets the given slice listener; its
     * CloudSliceFileResult carries the outcome.
     */
    @Override
    protected Callable<CloudSliceFileResult> createCloudSliceCallable(TransferContext transferContext, CloudSliceFile cloudSliceFile, CloudIOFile cloudIOFile, CloudDataType type, CloudSliceFileListener listener) {
        return new CloudSliceFileDownloadTask(transferContext, cloudSliceFile, cloudIOFile, type, listener);
    }

    /**
     * Reads the slice size that CloudIODownloadTask.preGetDownloadInfo copied from the server
     * metadata, which isGetFileInfoRspSuccess requires to be positive for large files.
     */
    @Override
    protected int getSliceSize() {
        return getCloudIOFile().getSliceSize();
    }
}
