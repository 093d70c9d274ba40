/*
 * Base for transfer tasks, holding the shared TransferContext, the file record, the data type and
 * the listener. Tasks call checkAbort between steps: when the context is aborted with an error,
 * the task is finished with that error. onFinishUpdateStatus writes SUCCESS or FAIL to the
 * database, keeps the error and notifies the listener. isAbortOtherTask then reports whether that
 * error should stop other work on the context. insertOrUpdateTask either creates a new task row or
 * resets an existing record to INIT, and subclasses save the reset through updateDbCloudIoFile.
 */
package com.heytap.cloudkit.libsync.io.transfer;

import com.heytap.cloudkit.libcommon.bean.io.CloudIOStatus;
import com.heytap.cloudkit.libcommon.bean.io.CloudIOType;
import com.heytap.cloudkit.libcommon.db.CloudDataBase;
import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libsync.io.CloudIOLogger;
import com.heytap.cloudkit.libsync.io.transfer.bean.TransferContext;
import com.heytap.cloudkit.libsync.service.CloudDataType;
import com.heytap.cloudkit.libsync.service.CloudIOFile;
import com.calvatro.CloudKitLog;

public abstract class CloudIOBaseTask implements ICloudIOTransferTask {

    /**
     * The tag is taken from the runtime subclass, so logs name the concrete task type.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * The error the task finished with, set only by onFinishUpdateStatus and read by
     * isAbortOtherTask; it stays null until the task finishes.
     */
    private CloudKitError cloudIOResult;

    /**
     * Holds the abort flag and abort error: setAbort writes them, and checkAbort and
     * isAbortOtherTask read them.
     */
    protected final TransferContext transferContext;

    protected final CloudIOFile cloudIOFile;

    protected final CloudDataType cloudDataType;

    protected final CloudIOTransferListener cloudIOTransferListener;

    protected CloudIOBaseTask(TransferContext transferContext,
                              CloudIOFile cloudIOFile, CloudDataType cloudDataType, CloudIOTransferListener cloudIOTransferListener) {
        this.transferContext = transferContext;
        this.cloudIOFile = cloudIOFile;
        this.cloudDataType = cloudDataType;
        this.cloudIOTransferListener = cloudIOTransferListener;
    }

    private void setCloudIOResult(CloudKitError cloudIOResult) {
        this.cloudIOResult = cloudIOResult;
    }

    /**
     * Returns true only when the context is aborted and also carries an error, after first
     * finishing the task with that error. An abort flag with no error returns false, and the task
     * goes on. The from argument is used only in the log.
     */
    protected boolean checkAbort(String from) {
        if ( transferContext.isAbort() ) {
            if ( transferContext.getAbortCloudKitError() != null ) {
                if ( cloudIOFile.getType() == CloudIOType.DOWNLOAD.getType() ) {
                    CloudKitLog.info(TAG, "download checkAbort abort success call finish stopType:"
                            + transferContext.getAbortCloudKitError() + ", from:" + from + getLogMsg());
                } else {
                    CloudKitLog.info(TAG, "upload checkAbort abort success call finish stopType:"
                            + transferContext.getAbortCloudKitError() + ", from:" + from + getLogMsg());
                }
                onFinishUpdateStatus(transferContext.getAbortCloudKitError(),
                        cloudIOFile, cloudIOTransferListener, cloudDataType);
                return true;
            }
        }
        return false;
    }

    protected String getLogMsg() {
        return CloudIOLogger.getPrintLog(cloudDataType, cloudIOFile);
    }

    /**
     * With no stored record, inserts the file and copies the generated row id back onto
     * cloudIOFile. Otherwise it resets the record to INIT with NO_ERROR codes and takes the
     * priority, extra, record id and limit type from the new request. It then lets the subclass
     * save the record and calls cloudIOFile.set with it, so the caller carries on with the stored
     * task.
     */
    protected void insertOrUpdateTask(CloudIOFile cloudIOFile, CloudIOFile recordCloudIOFile,
        CloudDataType cloudDataType) {
        CloudDataBase cloudDataBase = CloudDataBase.getInstance(cloudDataType);
        String printLog = CloudIOLogger.getPrintLog(cloudDataType, cloudIOFile);
        long updateTime = System.currentTimeMillis();
        if (recordCloudIOFile == null) {
            cloudIOFile.setUpdateTime(updateTime);
            long fileTaskId = cloudDataBase.getDbHelper().insert(cloudIOFile);
            cloudIOFile.setId(fileTaskId);
            CloudIOLogger.i(TAG, "ready insert fileTaskId:" + fileTaskId + " " + printLog);
        } else {
            recordCloudIOFile.setStatus(CloudIOStatus.INIT.getStatus());
            CloudKitError cloudKitError = CloudKitError.NO_ERROR;
            recordCloudIOFile.setErrorCode(cloudKitError.getInnerErrorCode());
            recordCloudIOFile.setSubErrorCode(cloudKitError.getBizSubErrorCode());
            recordCloudIOFile.setErrorMsg(cloudKitError.getErrorMsg());
            recordCloudIOFile.setUpdateTime(updateTime);
            recordCloudIOFile.setPriority(cloudIOFile.getPriority());
            recordCloudIOFile.setExtra(cloudIOFile.getExtra());
            recordCloudIOFile.setRecordId(cloudIOFile.getRecordId());
            recordCloudIOFile.setLimitType(cloudIOFile.getLimitType());
            updateDbCloudIoFile(cloudDataBase, recordCloudIOFile, updateTime, cloudIOFile, printLog);
            cloudIOFile.set(recordCloudIOFile);
        }
    }

    /**
     * Returns true only when this task's own finish error calls for an abort and the context is
     * not aborted yet, so an already-aborted context does not report again. It returns false
     * before the task has finished, because cloudIOResult is still null then.
     */
    @Override
    public boolean isAbortOtherTask() {
        boolean abort = false;
        if (!transferContext.isAbort()) {
            if (cloudIOResult != null) {
                if (needAbort(cloudIOResult)) {
                    abort = true;
                }
            }
        }
        if ( abort ) {
            CloudKitLog.info(TAG,"isAbortOtherTask true cloudIOResult:" + cloudIOResult);
        }
        return abort;
    }

    /**
     * Matches three sub server error codes: 233, 401 and 423. Subclasses can override this to
     * change the set.
     */
    protected boolean needAbort(CloudKitError cloudIOResult) {
        return cloudIOResult.getSubServerErrorCode() == 233
            || cloudIOResult.getSubServerErrorCode() == 401
            || cloudIOResult.getSubServerErrorCode() == 423;
    }

    /**
     * Marks the shared context as aborted with this error, which later checkAbort calls on the
     * same context pick up.
     */
    protected void setAbort(CloudKitError cloudKitError){
        transferContext.setAbort(true,cloudKitError);
    }

    /**
     * The error's inner code decides the outcome. NO_ERROR writes the whole file row as SUCCESS.
     * Any other code stamps the update time and writes only the status and error fields as FAIL.
     * After that, the status is set on the object again, the error is kept for isAbortOtherTask,
     * and the listener is called last.
     */
    protected void onFinishUpdateStatus(CloudKitError cloudKitError,
            CloudIOFile cloudIOFile, CloudIOTransferListener cloudIOTransferListener, CloudDataType cloudDataType) {
        String permissionError = cloudKitError.getErrorMsg();
        cloudIOFile.setErrorCode(cloudKitError.getInnerErrorCode());
        cloudIOFile.setErrorMsg(permissionError);

        CloudDataBase cloudDataBase = CloudDataBase.getInstance(cloudDataType);
        int result;
        CloudIOStatus cloudIOStatus;
        if ( cloudIOFile.getErrorCode() == CloudKitError.NO_ERROR.getInnerErrorCode() ) {
            cloudIOStatus = CloudIOStatus.SUCCESS;
            cloudIOFile.setStatus(cloudIOStatus.getStatus());
            result = cloudDataBase.getDbHelper().update(cloudIOFile);
            CloudIOLogger
                .i(TAG, "onFinishUpdateStatus status:" + cloudIOStatus + ",db.result:" + result
                    + ", size:" + cloudIOFile.getFileSize()
                    + CloudIOLogger.getPrintLog(cloudDataType, cloudIOFile));
        } else {
            cloudIOStatus = CloudIOStatus.FAIL;
            cloudIOFile.setUpdateTime(System.currentTimeMillis());
            result = cloudDataBase.getDbHelper()
                    .updateStatus(cloudIOStatus, cloudIOFile.getErrorCode(),
                            cloudIOFile.getSubErrorCode(), cloudIOFile.getErrorMsg(), cloudIOFile.getUpdateTime(),
                            cloudIOFile);
            CloudIOLogger.i(TAG, "onFinishUpdateStatus status:" + cloudIOStatus + ",db.result:" + result
                    + ",size:" + cloudIOFile.getFileSize() + ", " + cloudKitError
                    + CloudIOLogger.getPrintLog(cloudDataType, cloudIOFile));
        }
        cloudIOFile.setStatus(cloudIOStatus.getStatus());
        setCloudIOResult(cloudKitError);
        cloudIOTransferListener.onFinish(cloudIOFile, cloudDataType, cloudKitError);
    }

    /**
     * Saves the reset record during insertOrUpdateTask, and each subclass chooses which columns to
     * write.
     */
    protected abstract void updateDbCloudIoFile(CloudDataBase cloudDataBase, CloudIOFile recordCloudIOFile,
                                                long updateTime, CloudIOFile cloudIOFile, String printLog);


}
