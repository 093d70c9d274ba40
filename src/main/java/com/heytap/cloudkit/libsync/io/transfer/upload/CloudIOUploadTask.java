/*
 * Runs one file upload end to end. It checks the local file, records the task in the database, and
 * reads the file size. It then does the prepare-upload step, which can end the upload at once when
 * the file already exists on the server. After that it hands off to a small-file or larger-file
 * task, chosen by slice rule and size. The inner task reports through a wrapping listener, whose
 * onFinish first checks for a stop, then may clear the saved upload state and call run() again
 * before passing on the result. transferContext is shared across the inner tasks and every retry.
 * It carries the stop and abort state that stop() and abort() set from outside.
 */
package com.heytap.cloudkit.libsync.io.transfer.upload;

import com.heytap.cloudkit.libsync.io.transfer.ICloudIOTransferTask;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.heytap.cloudkit.libcommon.bean.io.CloudIOStatus;
import com.heytap.cloudkit.libcommon.bean.io.CloudSliceStatus;
import com.heytap.cloudkit.libcommon.db.CloudDataBase;
import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libsync.io.CloudIOLogger;
import com.heytap.cloudkit.libsync.io.file.CloudFileIOUtil;
import com.heytap.cloudkit.libsync.io.file.ReadFileSizeResult;
import com.heytap.cloudkit.libsync.io.slicerule.CloudSliceRuleController;
import com.heytap.cloudkit.libsync.io.transfer.CloudIOBaseTask;
import com.heytap.cloudkit.libsync.io.transfer.CloudIOTransferListener;
import com.heytap.cloudkit.libsync.io.transfer.bean.TransferContext;
import com.heytap.cloudkit.libsync.service.CloudDataType;
import com.heytap.cloudkit.libsync.service.CloudIOFile;
import com.calvatro.CloudKitLog;

/**
 * 文件上传任务
 *
 */
public class CloudIOUploadTask extends CloudIOBaseTask {

    private static final String TAG = "CloudIOUploadTask";

    /**
     * Retry budget for the life of this instance. clearUploadInfo does not reset it, so at most
     * three retries happen, or four run attempts in all.
     */
    private int maxTryCount = 3;

    public CloudIOUploadTask(Context context, CloudIOFile cloudIOFile,
            CloudDataType cloudDataType, CloudIOTransferListener cloudIOTransferListener) {
        super(new TransferContext(context), cloudIOFile, cloudDataType, cloudIOTransferListener);
    }

    /**
     * When the shared context is stopped, this finishes the upload with a stop error and returns
     * true, so the caller must return at once. The argument is used only in the log.
     */
    private boolean checkStop(String from) {
        if (transferContext.isStop()) {
            CloudKitLog.info(TAG, "upload checkStop stop success call finish"
                    + " stopType:" + transferContext.getStopType()
                    + ", limitErrorCode" + transferContext.getLimitErrorCode()
                    + ", from:" + from
                    + getLogMsg());
            // getUploadStopError also writes the error code, message and sub code onto cloudIOFile
            // before the status update.
            onFinishUpdateStatus(getUploadStopError(cloudIOFile, transferContext.getStopType(), transferContext.getLimitErrorCode()),
                    cloudIOFile,
                    cloudIOTransferListener,
                    cloudDataType);
            return true;
        }
        return false;
    }

    /**
     * Wipes the server-assigned upload state in memory, persists the empty values, and resets this
     * task's slice rows to INIT. The next run then requests everything again instead of resuming.
     */
    private void clearUploadInfo() {
        // 清空上传信息
        cloudIOFile.setSpaceId("");
        cloudIOFile.setCloudId("");
        cloudIOFile.setCheckPayload("");
        cloudIOFile.setIoUrl("");
        cloudIOFile.setCompleteUrl("");
        cloudIOFile.setServerExtra("");
        cloudIOFile.setUserRoute("");
        cloudIOFile.setUserRoute("");
        cloudIOFile.setSliceRuleId("");
        // Writes back the empty strings just set, so the database matches the in-memory file.
        int dbResult = getCloudDataBase().getDbHelper()
                .updateCloudIOFileInfo(cloudIOFile.getSpaceId(),
                cloudIOFile.getCloudId(),
                cloudIOFile.getCheckPayload(),
                cloudIOFile.getIoUrl(),
                cloudIOFile.getCompleteUrl(),
                cloudIOFile.getUserRoute(),
                cloudIOFile.getServerExtra(),
                cloudIOFile);

        // Resets every slice row of this task id to INIT, so no slice is treated as already done.
        int updateCount = getCloudDataBase().getCloudSliceFileDao()
                .updateTaskStatus(CloudSliceStatus.INIT.getStatus(),
                0,
                "",
                cloudIOFile.getId());
        CloudIOLogger.i(TAG, "doRetryUpload clearLocalInitInfo result:"
                + dbResult
                + ", resetSliceResultCount:" + updateCount + " "
                + getLogMsg());
        // Runs after the database writes and before doRetryUpload calls run().
        transferContext.reset();// 重置上传状态
    }


    /**
     * Wraps the caller's listener. Only onFinish adds behaviour; the other callbacks forward
     * unchanged.
     */
    private CloudIOTransferListener createUploadFileTransferListener(final CloudIOTransferListener cloudIOTransferListener) {
        return new CloudIOTransferListener() {
            @Override
            public void onFinish(CloudIOFile file, CloudDataType cloudDataType, CloudKitError cloudKitError) {
                // A stop wins over a retry, so a stopped upload is never restarted here.
                if (checkStop("onFinish upload stop ")) {
                    return;
                }
                // retry
                if (doRetryUploadError(file, cloudKitError)) {
                    return;
                }
                // Reached only when no retry was started, so the caller gets exactly one final
                // onFinish per upload.
                onFinishUpdateStatus(cloudKitError, file, cloudIOTransferListener, cloudDataType);
            }

            @Override
            public void onProcess(CloudIOFile file, CloudDataType cloudDataType, long maxSize, long current) {
                cloudIOTransferListener.onProcess(file, cloudDataType, maxSize, current);
            }

            @Override
            public void onProcessLimitCall(CloudIOFile file, CloudDataType cloudDataType, long maxSize, long finishSize) {
                cloudIOTransferListener.onProcessLimitCall(file, cloudDataType, maxSize, finishSize);

            }

            @Override
            public void onResumeProgress(long size, CloudIOFile file, CloudDataType cloudDataType) {
                cloudIOTransferListener.onResumeProgress(size, file, cloudDataType);

            }

            @Override
            public void onStart(CloudIOFile file, CloudDataType cloudDataType) {
                cloudIOTransferListener.onStart(file, cloudDataType);
            }
        };
    }

    /**
     * Deletes the file row first, then all slice rows by task id. Both counts go only to the log.
     */
    private void deleteDbRecord(CloudIOFile cloudIOFile) {
        int cloudIOFileDeleteResult = getCloudDataBase().getDbHelper().deleteCloudIOFile(cloudIOFile);
        CloudIOLogger.i(TAG, "deleteDbRecord cloudIOFileDeleteResult:" + cloudIOFileDeleteResult + getLogMsg());
        int deleteSliceCount = getCloudDataBase().getCloudSliceFileDao().deleteByTaskId(cloudIOFile.getId());
        CloudIOLogger.i(TAG, "deleteDbRecord taskId:" + cloudIOFile.getId() + ", deleteSliceCount:" + deleteSliceCount + getLogMsg());
    }

    /**
     * run() is called from inside the inner task's onFinish callback, so the retry runs on
     * whatever thread delivered that callback.
     */
    private void doRetryUpload() {
        clearUploadInfo();
        run();
    }

    /**
     * 重试检查
     */
    private boolean doRetryUploadError(CloudIOFile file, CloudKitError cloudKitError) {

        // The decision depends only on the server sub error code; see CloudRetryHelper.
        CloudRetryHelper.CloudRetryResult cloudRetryResult = CloudRetryHelper.getRetryErrorCode(cloudKitError);

        if (!cloudRetryResult.isRetry()) {
            return false;
        }

        // 忽略空间逻辑时不重试
        if (file.getIgnoreSpaceLogic() == 1) {
            CloudKitLog.warn(TAG, "YES_IGNORE no need try，" + " biz app need reTry");
            // The saved upload state is still cleared, so a later upload started by the caller
            // begins from scratch. Returning false lets the error reach the caller.
            clearUploadInfo();
            return false;
        }

        // Retries start with the counter at 3, 2 and then 1. Once it reaches 0, the error is
        // passed on to the caller.
        if (maxTryCount > 0) {
            CloudKitLog.error(TAG, String.format("doRetryUploadError try upload maxTryCount:%s, cloudRetryResult:%s, doRetryUpload:%s", maxTryCount, cloudRetryResult, getLogMsg()));
            maxTryCount--;
            // Codes 9539, 9405, 9412 and 9452 release the old space first; 9532 retries without
            // releasing. This must come before doRetryUpload, because clearUploadInfo empties the
            // space id that is read here.
            if (cloudRetryResult.isNeedReleaseSpace()) {
                CloudSpaceController.releaseSpace(file.getModule(), getCloudDataType(), file.getSpaceId());
            }
            doRetryUpload();
            return true;
        }

        return false;
    }

    private CloudDataBase getCloudDataBase() {
        return CloudDataBase.getInstance(cloudDataType);
    }

    /**
     * Stop type 2 maps to STOP_UPLOAD_LIMIT and any other value to STOP_UPLOAD_MANUAL. The chosen
     * error is written onto ioFile, and the returned error also carries limitErrorCode. For
     * example, stopType 2 with code 5 gives a limit stop error with sub code 5.
     */
    public static CloudKitError getUploadStopError(CloudIOFile ioFile, int stopType, int limitErrorCode) {
        final CloudKitError stopError;
        // 2: 限流停止
        if (stopType == 2) {
            stopError = CloudKitError.STOP_UPLOAD_LIMIT;
        } else {
            stopError = CloudKitError.STOP_UPLOAD_MANUAL;
        }
        ioFile.setErrorCode(stopError.getInnerErrorCode());
        ioFile.setErrorMsg(stopError.getErrorMsg());
        ioFile.setSubErrorCode(limitErrorCode);
        final CloudKitError limitStopError = CloudKitError.createStopError(stopError, limitErrorCode);
        return limitStopError;
    }

    /**
     * Returns false when the local file is missing. If a database record exists, its space is
     * released and its rows deleted first, so no record is left behind for the missing file.
     */
    private boolean isExist(CloudIOFile dbCloudIoFile, Uri fileUri) {
        if (!CloudFileIOUtil.isExist(transferContext.getContext(), fileUri)) {
            if (dbCloudIoFile != null) {
                boolean result = CloudSpaceController.releaseSpace(dbCloudIoFile.getModule(), cloudDataType, dbCloudIoFile.getSpaceId());
                CloudIOLogger.i(TAG, "run not exist releaseSpace " + dbCloudIoFile.getSpaceId() + ", result:" + result + getLogMsg());
                deleteDbRecord(dbCloudIoFile);
            }
            return false;
        }
        return true;
    }

    /**
     * Both branches share this instance's transferContext and wrap the caller's listener, so
     * stops, retries and final status all pass through this class.
     */
    private void runRealUploadTask(boolean isSmallFile) {
        ICloudIOTransferTask cloudBaseUploadTask;
        if (isSmallFile) {
            cloudBaseUploadTask = new CloudSmallFileUploadTask(transferContext,
                    cloudIOFile,
                    cloudDataType,
                    createUploadFileTransferListener(cloudIOTransferListener));
        } else {
            cloudBaseUploadTask = new CloudLargerFileUploadTask(transferContext,
                    cloudIOFile,
                    cloudDataType,
                    createUploadFileTransferListener(cloudIOTransferListener));
        }
        cloudBaseUploadTask.run();
    }

    /**
     * For 9530, the abort happens only when the reported free space is smaller than the local
     * file. For example, 10 MB free with a 20 MB file aborts, while 50 MB free does not. A
     * negative free-space value or a failed size read returns without aborting. Other errors abort
     * when needAbort says so. Because 9530 takes the first branch, the else-if never sees it.
     */
    @Override
    public void abort(CloudIOFile cloudIOFile, CloudKitError cloudKitError) {
        // 9530: 云端空间不足
        if (cloudKitError.getSubServerErrorCode() == 9530) {

            // 设置标识位, 阻断后续的上传
            long freeSpaceResult = cloudKitError.getFreeSpace();
            if (freeSpaceResult < 0) {
                CloudKitLog.error(TAG, "upload abort fail freeSpaceResult < 0");
                return;
            }

            // The timing is used only in the log line.
            long startTime = System.currentTimeMillis();
            ReadFileSizeResult fileSizeResult = CloudFileIOUtil.readFileSize(transferContext.getContext(), this.cloudIOFile.getFileUri());
            if (!fileSizeResult.isReadSuccess()) {
                return;
            }
            long cost = System.currentTimeMillis() - startTime;
            CloudKitLog.info(TAG, String.format("upload abort readFileSize:%s ,freeSpaceResult:%s, cost:%s, %s", fileSizeResult, freeSpaceResult, cost, getLogMsg()));

            if (freeSpaceResult < fileSizeResult.fileSize) {
                setAbort(cloudKitError);
            }
        } else if (needAbort(cloudKitError)) {
            CloudKitLog.info(TAG, "upload abort " + getLogMsg());
            setAbort(cloudKitError);
        }
    }

    @Override
    public CloudDataType getCloudDataType() {
        return cloudDataType;
    }

    @Override
    public CloudIOFile getCloudIOFile() {
        return cloudIOFile;
    }

    @Override
    protected boolean needAbort(CloudKitError error) {
        // Adds the cloud-space-full code 9530 to the base class's abort conditions.
        return super.needAbort(error) || error.getSubServerErrorCode() == 9530;

    }

    @Override
    public void run() {
        // Abort is checked before stop, and both are checked before the listener is told the
        // upload started.
        if (checkAbort("run upload first abort ")) {
            return;
        }

        if (checkStop("run upload first stop ")) {
            return;
        }
        CloudIOLogger.i(TAG, "run start " + getLogMsg() + ", serverExtra:" + cloudIOFile.getServerExtra());
        // onStart is sent before any validation, so every failure below still follows a start
        // notification.
        cloudIOTransferListener.onStart(cloudIOFile, cloudDataType);

        CloudDataBase cloudDataBase = CloudDataBase.getInstance(cloudDataType);
        // The stored record is read before validation because isExist uses it to clean up when the
        // local file is gone.
        CloudIOFile dbCloudIoFile = cloudDataBase.getDbHelper().queryCloudIOFile(cloudIOFile);

        // An empty URI fails with a parameter error naming fileUri.
        if (TextUtils.isEmpty(cloudIOFile.getFileUri())) {
            CloudKitError createdByFormat = CloudKitError.createByFormat(CloudKitError.UPLOAD_PARAMETER_EMPTY, "fileUri");
            onFinishUpdateStatus(createdByFormat, cloudIOFile, cloudIOTransferListener, cloudDataType);
            return;
        }

        Uri fileUri = Uri.parse(cloudIOFile.getFileUri());
        // A missing file may already have released space and deleted the stored record.
        if (!isExist(dbCloudIoFile, fileUri)) {
            CloudIOLogger.e(TAG, "run not exist failed " + getLogMsg());
            onFinishUpdateStatus(CloudKitError.UPLOAD_NOT_FIND_LOCAL_FILE, cloudIOFile, cloudIOTransferListener, cloudDataType);
            return;
        }
        if (dbCloudIoFile != null) {
            CloudIOLogger.i(TAG, "run dbCloudIoFile.spaceId:" + dbCloudIoFile.getSpaceId() + ", cloudIOFile.spaceId:" + cloudIOFile.getSpaceId() + ", " + getLogMsg());
        }
        //插入或者更新数据库
        insertOrUpdateTask(cloudIOFile, dbCloudIoFile, cloudDataType);
        // The size is read after the task is written to the database.
        ReadFileSizeResult fileSize = CloudFileIOUtil.readFileSize(transferContext.getContext(), fileUri);
        if (fileSize.isReadSuccess()) {
            final long currentFileSize = fileSize.fileSize;
            // A zero-byte file is rejected, not uploaded.
            if (currentFileSize == 0) {
                CloudIOLogger.e(TAG, "read file size is 0 " + getLogMsg());
                onFinishUpdateStatus(CloudKitError.IO_FILE_SIZE_ZERO, cloudIOFile, cloudIOTransferListener, cloudDataType);
                return;
            }
            if (checkStop("run upload real stop ")) {
                return;
            }
            // The size is saved in memory and in the database before the prepare step runs.
            cloudIOFile.setFileSize(currentFileSize);
            final int updateFileSize = cloudDataBase.getDbHelper().updateFileSize(currentFileSize, cloudIOFile);
            CloudIOLogger.i(TAG, "run get size success " + currentFileSize + " dbResult:" + updateFileSize + getLogMsg());
            //预备上传工作
            PrepareUploadResult prepareUploadResult = PrepareUploadController.doProcess(cloudIOFile, cloudDataType);
            if (!prepareUploadResult.isSuccess()) {
                onFinishUpdateStatus(prepareUploadResult.getCloudSyncError(), cloudIOFile, cloudIOTransferListener, cloudDataType);
                return;
            }
            // 秒传直接通知结果
            if (prepareUploadResult.isExist()) {
                // For an instant upload, the prepare result's error is sent as the final status,
                // and no data is transferred.
                onFinishUpdateStatus(prepareUploadResult.getCloudSyncError(), cloudIOFile, cloudIOTransferListener, cloudDataType);
                return;
            }
            // Chooses between small-file and sliced upload from the slice rule id and the size
            // read above.
            final boolean isSmallFile = CloudSliceRuleController.isSmallFile(cloudIOFile.getSliceRuleId(), cloudIOFile.getFileSize());
            CloudIOLogger.i(TAG, "run getSliceRuleId:" + cloudIOFile.getSliceRuleId() + ", isSmallFile:" + isSmallFile + " " + getLogMsg());
            // Last stop check before the transfer starts.
            if (checkStop("run ready upload but real stop ")) {
                return;
            }
            // 真正上传
            runRealUploadTask(isSmallFile);
        } else if (fileSize.errorCode == -2) {
            // -2: 文件不存在
            CloudIOLogger.e(TAG, "run readFileSize not exist " + getLogMsg());
            // Read error code -2 maps to the same not-found error as the existence check.
            onFinishUpdateStatus(CloudKitError.UPLOAD_NOT_FIND_LOCAL_FILE, cloudIOFile, cloudIOTransferListener, cloudDataType);
        } else {
            CloudIOLogger.e(TAG, "run readFileSize failed size:" + getLogMsg());
            // Any other read failure becomes READ_FILE_SIZE, with the read's error message
            // appended.
            CloudKitError createByFormat = CloudKitError.createByFormat(CloudKitError.READ_FILE_SIZE, getLogMsg() + fileSize.errorMsg);
            onFinishUpdateStatus(createByFormat, cloudIOFile, cloudIOTransferListener, cloudDataType);
        }
    }

    @Override
    public void stop(int stopType, int subErrorCode) {
        // Only records the stop in the shared context. The running upload sees it at its checkStop
        // points and in the wrapped onFinish.
        transferContext.stop(stopType, subErrorCode);
    }

    @Override
    protected void updateDbCloudIoFile(CloudDataBase cloudDataBase, CloudIOFile dbCloudIoFile, long dbSize, CloudIOFile cloudIOFile, String logTime) {
        // When space logic is ignored, the caller's space id, route, extra and slice rule id
        // overwrite the stored values. Otherwise the stored values are kept.
        if (cloudIOFile.getIgnoreSpaceLogic() == 1) {
            if (TextUtils.isEmpty(cloudIOFile.getSpaceId())) {
                // An empty space id is only logged and is still copied.
                CloudIOLogger.e(TAG, "updateDbCloudIoFile YES_IGNORE spaceId is empty");
            }
            dbCloudIoFile.setSpaceId(cloudIOFile.getSpaceId());
            dbCloudIoFile.setUserRoute(cloudIOFile.getUserRoute());
            dbCloudIoFile.setServerExtra(cloudIOFile.getServerExtra());
            dbCloudIoFile.setSliceRuleId(cloudIOFile.getSliceRuleId());
        }
        dbCloudIoFile.setIgnoreSpaceLogic(cloudIOFile.getIgnoreSpaceLogic());
        // Resets the status to INIT but keeps the stored error fields, update time and limit type.
        // Priority, extra and record id are taken from the new request.
        int readyExitUpdateResult = cloudDataBase.getDbHelper().updateCloudIOFileStatus(CloudIOStatus.INIT,
                dbCloudIoFile.getErrorCode(),
                dbCloudIoFile.getSubErrorCode(),
                dbCloudIoFile.getErrorMsg(),
                dbCloudIoFile.getUpdateTime(),
                cloudIOFile.getPriority(),
                cloudIOFile.getExtra(),
                cloudIOFile.getRecordId(),
                dbCloudIoFile.getSpaceId(),
                dbCloudIoFile.getLimitType(),
                dbCloudIoFile.getIgnoreSpaceLogic(),
                dbCloudIoFile);
        CloudIOLogger.i(TAG, "ready exit update result:" + readyExitUpdateResult + " " + logTime);
    }
}
