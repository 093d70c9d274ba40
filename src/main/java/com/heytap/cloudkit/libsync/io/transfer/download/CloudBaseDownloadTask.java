/*
 * Base flow for downloading one file. run checks for abort and stop, reports start, and records
 * the task in the database for its data type. It then asks the subclass to prepare download info,
 * checks stop again and the free local space, and hands off to the subclass's real download task.
 * Stop requests land in a TransferContext that this task owns, and the task polls it at each step.
 * Any step that finds a stop ends the task with a stop error. createDownloadFileTransferListener
 * wraps a listener so that a stop also overrides a normal finish.
 */
package com.heytap.cloudkit.libsync.io.transfer.download;

import android.content.Context;

import com.heytap.cloudkit.libcommon.db.CloudDataBase;
import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libsync.io.CloudIOLogger;
import com.heytap.cloudkit.libsync.io.transfer.CloudIOBaseTask;
import com.heytap.cloudkit.libsync.io.transfer.CloudIOTransferListener;
import com.heytap.cloudkit.libsync.io.transfer.ICloudIOTransferTask;
import com.heytap.cloudkit.libsync.io.transfer.bean.TransferContext;
import com.heytap.cloudkit.libsync.service.CloudDataType;
import com.heytap.cloudkit.libsync.service.CloudIOFile;
import com.calvatro.AppContextHolder;
import com.calvatro.CloudKitLog;

public abstract class CloudBaseDownloadTask extends CloudIOBaseTask {

    private static final String TAG = "CloudBaseDownloadTask";


    /**
     * Each download task gets its own new TransferContext, so stop and abort state is never shared
     * between tasks.
     */
    protected CloudBaseDownloadTask(Context applicationContext, CloudIOFile cloudIOFile, CloudDataType cloudDataType, CloudIOTransferListener listener) {
        super(new TransferContext(applicationContext), cloudIOFile, cloudDataType, listener);
    }

    /**
     * Maps a stop into an error and also writes the code, message and sub-code onto the file. Stop
     * type 2 gives STOP_DOWNLOAD_LIMIT and any other value gives STOP_DOWNLOAD_MANUAL. The limit
     * control code becomes the file's sub-code and is passed into the returned stop error.
     */
    public static CloudKitError getDownloadStopError(
        CloudIOFile cloudIOFile,
        int stopType,
        int limitControlErrorCode) {
        CloudKitError error = stopType == 2 ? CloudKitError.STOP_DOWNLOAD_LIMIT
            : CloudKitError.STOP_DOWNLOAD_MANUAL;
        cloudIOFile.setErrorCode(error.getInnerErrorCode());
        cloudIOFile.setErrorMsg(error.getErrorMsg());
        cloudIOFile.setSubErrorCode(limitControlErrorCode);
        return CloudKitError.createStopError(error, limitControlErrorCode);
    }

    /**
     * Looks up any existing task record for this file in the data type's database and passes it to
     * the three-argument overload.
     */
    private void insertOrUpdateTask(CloudIOFile cloudIOFile, CloudDataType cloudDataType) {
        insertOrUpdateTask(cloudIOFile,
            CloudDataBase.getInstance(cloudDataType).getDbHelper().getTaskRecord(cloudIOFile),
            cloudDataType);
    }

    private void runRealDownloadTask() {
        getRealDownloadTask().run();
    }


    @Override
    public void abort(CloudIOFile cloudIOFile, CloudKitError cloudKitError) {
        // Nothing happens unless needAbort accepts the error; otherwise the abort is logged and
        // recorded through setAbort.
        if (needAbort(cloudKitError)) {
            CloudKitLog.debug(TAG,
                "download abort " + getLogMsg());
            setAbort(cloudKitError);
        }
    }

    /**
     * Returns false while no stop has been requested. Once one has, it finishes the task with the
     * stop error built from the context's stop type and limit code, and returns true so the caller
     * returns at once. nextStep is used only in the log.
     */
    protected boolean checkStop(String nextStep) {
        if (!this.transferContext.isStop()) {
            return false;
        }
        CloudKitLog.info(TAG,
            "download checkStop stop success call finish stopType:" + this.transferContext
                .getStopType() + ", limitErrorCode" + this.transferContext.getLimitErrorCode()
                + ", from:" + nextStep
                + getLogMsg());
        onFinishUpdateStatus(
            getDownloadStopError(this.cloudIOFile, this.transferContext.getStopType(),
                this.transferContext.getLimitErrorCode()), this.cloudIOFile, this.cloudIOTransferListener,
            this.cloudDataType);
        return true;
    }

    /**
     * Wraps the given listener. Progress, limit, resume and start callbacks pass straight through.
     */
    protected CloudIOTransferListener createDownloadFileTransferListener(
        CloudIOTransferListener cloudIOTransferListener) {
        return new CloudIOTransferListener() {
            @Override
            public void onFinish(CloudIOFile cloudIOFile, CloudDataType cloudDataType, CloudKitError cloudKitError) {
                // A stop that arrives while the download runs takes priority: the stop error is
                // reported instead of the inner task's own result, and only once, since checkStop
                // does the finish itself.
                if (CloudBaseDownloadTask.this.checkStop("onFinish download stop")) {
                    return;
                }
                CloudBaseDownloadTask.this.onFinishUpdateStatus(cloudKitError, cloudIOFile, cloudIOTransferListener, cloudDataType);
            }

            @Override
            public void onProcess(CloudIOFile cloudIOFile, CloudDataType cloudDataType, long writeByteCount,
                long totalByteCount) {
                cloudIOTransferListener.onProcess(cloudIOFile, cloudDataType, writeByteCount, totalByteCount);
            }

            @Override
            public void onProcessLimitCall(CloudIOFile cloudIOFile, CloudDataType cloudDataType,
                long writeByteCount, long totalByteCount) {
                cloudIOTransferListener
                    .onProcessLimitCall(cloudIOFile, cloudDataType, writeByteCount, totalByteCount);
            }

            @Override
            public void onResumeProgress(long writeByteCount, CloudIOFile cloudIOFile, CloudDataType cloudDataType) {
                cloudIOTransferListener.onResumeProgress(writeByteCount, cloudIOFile, cloudDataType);
            }

            @Override
            public void onStart(CloudIOFile cloudIOFile, CloudDataType cloudDataType) {
                cloudIOTransferListener.onStart(cloudIOFile, cloudDataType);
            }
        };
    }

    protected CloudDataBase getCloudDataBase() {
        return CloudDataBase.getInstance(this.cloudDataType);
    }

    @Override
    public CloudDataType getCloudDataType() {
        return this.cloudDataType;
    }

    @Override
    public CloudIOFile getCloudIOFile() {
        return this.cloudIOFile;
    }

    protected abstract ICloudIOTransferTask getRealDownloadTask();

    protected abstract boolean preGetDownloadInfo();

    @Override
    public void run() {
        // Abort is checked before stop, so an aborted task never reports a stop error.
        if (checkAbort("run first download abort")) {
            return;
        }
        if (checkStop("run first download stop ")) {
            return;
        }
        CloudIOLogger.i(TAG,
            "run start " + getLogMsg());
        // onStart and the database record happen only after both early checks pass, so a task
        // stopped before running leaves no new record.
        this.cloudIOTransferListener.onStart(this.cloudIOFile, this.cloudDataType);
        insertOrUpdateTask(this.cloudIOFile, this.cloudDataType);
        // When preGetDownloadInfo returns false, run does nothing more here and the real download
        // is not started.
        if (preGetDownloadInfo()) {
            // Checked again because preparing the download info takes time, and a stop may have
            // come in meanwhile.
            if (checkStop("run ready download but real stop ")) {
                return;
            }
            long availableStorage = CloudDownloadCacheUtil.availableStorage();
            // The download must leave more than the minimum free space. For example, with 1000
            // available, a file size of 600 and a minimum of 500, 1000 − 600 = 400 ≤ 500, so the
            // task fails with DOWNLOAD_NOT_LOCAL_SPACE.
            if (availableStorage - this.cloudIOFile.getFileSize() <= AppContextHolder.getInstance().getMinAvailableLocalSpace()) {
                CloudKitError downloadNotLocalSpace = CloudKitError.createByFormat(CloudKitError.DOWNLOAD_NOT_LOCAL_SPACE,
                    String.valueOf(availableStorage),
                    String.valueOf(
                        AppContextHolder.getInstance().getMinAvailableLocalSpace()));
                CloudIOLogger.e(TAG,
                    "download fail no local space " + downloadNotLocalSpace.getErrorMsg() + " " + getLogMsg());
                onFinishUpdateStatus(downloadNotLocalSpace, this.cloudIOFile, this.cloudIOTransferListener, this.cloudDataType);
                return;
            }
            runRealDownloadTask();
        }
    }

    @Override
    public void stop(int stopType, int limitErrorCode) {
        // Only records the stop and notifies listeners. The running flow notices it at its next
        // checkStop, or when the wrapped listener's onFinish runs.
        this.transferContext.stop(stopType, limitErrorCode);
    }

}
