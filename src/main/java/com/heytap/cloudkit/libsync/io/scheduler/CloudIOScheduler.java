/*
 * Schedules upload and download transfers of CloudIOFile records and tracks each running transfer
 * in a concurrent map keyed by the file's key for its data type. It also stops matching transfers
 * and cleans up stored records. Public methods only queue work on CloudThreadPoolUtil IO threads
 * and return at once. transferFileImpl drops repeated files, attaches the caller's listener to a
 * transfer already running, or builds a task through CloudIOTransferFactory and submits it; that
 * task's listener later calls onFinishCall, which notifies all stored listeners, removes the map
 * entry and records the result. Stop operations pick tasks with an IStopMatcher, and delete
 * operations stop the matching tasks before removing database rows, slice rows and cache files.
 * init must run before any transfer, because execute fails with ERROR_INPUT_PARAM while context is
 * null.
 */
package com.heytap.cloudkit.libsync.io.scheduler;

import android.annotation.SuppressLint;
import android.content.Context;

import com.heytap.cloudkit.libcommon.bean.io.CloudIOType;
import com.heytap.cloudkit.libcommon.db.CloudDataBase;
import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libsync.ext.ICloudQueryIOCallback;
import com.heytap.cloudkit.libsync.helper.CloudOifaceBindHelper;
import com.heytap.cloudkit.libsync.io.CloudIOConfig;
import com.heytap.cloudkit.libsync.io.CloudIOFileListener;
import com.heytap.cloudkit.libsync.io.CloudIOLogger;
import com.heytap.cloudkit.libsync.io.report.CloudIOTrack;
import com.heytap.cloudkit.libsync.io.transfer.CloudIOTransferFactory;
import com.heytap.cloudkit.libsync.io.transfer.CloudReportTransferTaskListener;
import com.heytap.cloudkit.libsync.io.transfer.ICloudIOTransferTask;
import com.heytap.cloudkit.libsync.io.transfer.download.CloudDownloadCacheUtil;
import com.heytap.cloudkit.libsync.io.transfer.upload.CloudSpaceController;
import com.heytap.cloudkit.libsync.service.CloudDataType;
import com.heytap.cloudkit.libsync.service.CloudIOFile;
import com.calvatro.AppContextHolder;
import com.calvatro.CloudThreadPoolUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 文件下载和上传的调度器
 */
public class CloudIOScheduler {
    private static final String TAG = "CloudIOScheduler";
    private static final String TAG_EXCEPTION = ", exception:";
    /**
     * Volatile because init writes it on the caller's thread while IO threads read it in execute
     * and in the module and single-file deletes. It stays null until init runs.
     */
    private volatile Context context = null;
    /**
     * Keeps the listeners for each file, so every caller that asks for the same file gets progress
     * and the finish callback. transferFileImpl fills it and onFinishCall drains it through
     * finish.
     */
    private final CloudIOFileListenerMgr cloudIOFileListenerMgr = new CloudIOFileListenerMgr();
    //正在传输的CloudIOFile
    private final Map<String, CloudThreadPoolUtil.FlaggedFutureTask<?>> executingCloudIOFileTaskMap = new ConcurrentHashMap<>();

    /* ====================== inner access method ================================== */
    private CloudIOScheduler() {

    }

    /**
     * Stops every task with stopType 1 and space release before wiping the tables. stopImpl waits
     * for the running tasks to end, so the rows are removed only after those tasks are done.
     */
    private void deleteAllImpl() {
        CloudIOLogger.i(TAG, "deleteAllImpl ");
        stopAllImpl(1, 0, true);
        // Runs the per-type overload once for each data type. Each run also wipes the whole
        // download cache, so the cache deletion repeats for every type.
        CloudDataType.forEach(this::deleteAllImpl);
    }

    /**
     * Same stop-then-delete order as deleteAllImpl, but limited to tasks and tables of one data
     * type.
     */
    private void deleteByDataTypeImpl(CloudDataType cloudDataType) {
        CloudIOLogger.i(TAG, "deleteByDataTypeImpl " + cloudDataType);
        stopByDataTypeImpl(cloudDataType, 1, 0, true);
        deleteAllImpl(cloudDataType);
    }

    /**
     * Stops the tasks whose file module equals module across all data types, then deletes that
     * module's rows in each data type database.
     */
    private void deleteModuleImpl(String module) {
        CloudIOLogger.i(TAG, "deleteModuleImpl1 module:" + module);
        stopModuleImpl(module, 1, 0, true);
        CloudDataType.forEach(cloudDataType -> deleteModuleImpl(module, cloudDataType));
    }

    /**
     * Clears the file table and the slice table of one data type, then deletes all download cache
     * files regardless of type. The returned row counts are only logged.
     */
    private void deleteAllImpl(CloudDataType cloudDataType) {
        CloudDataBase database = CloudDataBase.getInstance(cloudDataType);
        int cloudFileResult = database.getDbHelper().deleteAll();
        CloudIOLogger.i(TAG, "deleteAllImpl cloudFileResult:" + cloudFileResult + "," + cloudDataType);
        int cloudSliceFileResult = database.getCloudSliceFileDao().deleteAll();
        CloudIOLogger.i(TAG, "deleteAllImpl cloudSliceFileResult:" + cloudSliceFileResult + "," + cloudDataType);
        //删除缓存文件
        CloudDownloadCacheUtil.deleteAllDownloadCacheFile(AppContextHolder.getContext());
    }

    /**
     * Stop first, matching both module and zone, so no matching transfer is still running when its
     * rows are deleted in every data type.
     */
    private void deleteModuleImpl(String module, String zone) {
        CloudIOLogger.i(TAG, "deleteModuleImpl1 module:" + module);
        stopModuleZoneImpl(module, zone, 1, 0, true);
        CloudDataType.forEach(cloudDataType -> deleteModuleImpl(module, zone, cloudDataType));
    }

    /**
     * The matching rows are queried before they are deleted because each row's id is the key for
     * its slice records and its cache file. Deleting the file rows first would leave those slices
     * unreachable. The file rows are then removed in one deleteByModuleZone call.
     */
    private void deleteModuleImpl(String module, String zone, CloudDataType cloudDataType) {
        CloudDataBase database = CloudDataBase.getInstance(cloudDataType);
        List<CloudIOFile> moduleList = database.getDbHelper().queryByModuleZone(module, zone);
        Iterator<CloudIOFile> it = moduleList.iterator();
        while (it.hasNext()) {
            CloudIOFile cloudIOFile = it.next();
            //删除文件
            CloudDownloadCacheUtil.deleteDownloadCacheFile(context, cloudIOFile);
            //删除分片下载信息
            int cloudSliceFileCount = database.getCloudSliceFileDao().deleteByTaskId(cloudIOFile.getId());
            CloudIOLogger.i(TAG, "deleteModuleImpl2 module:" + module + " "
                    + cloudDataType + ", cloudSliceFileCount:" + cloudSliceFileCount);
        }
        int cloudIOFileCount = database.getDbHelper().deleteByModuleZone(module, zone);
        CloudIOLogger.i(TAG, "deleteModuleImpl3 module:" + module + " "
                + cloudDataType + ", cloudIOFileCount:" + cloudIOFileCount);
    }

    /**
     * Same steps as the module-and-zone variant, matching on module alone: cache file and slice
     * rows per queried row, then one bulk row delete.
     */
    private void deleteModuleImpl(String module, CloudDataType cloudDataType) {
        CloudDataBase database = CloudDataBase.getInstance(cloudDataType);
        List<CloudIOFile> moduleList = database.getDbHelper().queryByModule(module);
        Iterator<CloudIOFile> it = moduleList.iterator();
        while (it.hasNext()) {
            CloudIOFile cloudIOFile = it.next();
            //删除文件
            CloudDownloadCacheUtil.deleteDownloadCacheFile(context, cloudIOFile);
            //删除分片下载信息
            int cloudSliceFileCount = database.getCloudSliceFileDao().deleteByTaskId(cloudIOFile.getId());
            CloudIOLogger.i(TAG, "deleteModuleImpl2 module:" + module + " "
                    + cloudDataType + ", cloudSliceFileCount:" + cloudSliceFileCount);
        }
        int cloudIOFileCount = database.getDbHelper().deleteByModule(module);
        CloudIOLogger.i(TAG, "deleteModuleImpl3 module:" + module + " "
                + cloudDataType + ", cloudIOFileCount:" + cloudIOFileCount);
    }

    /**
     * Does nothing unless the finished task reports isAbortOtherTask. In that case it calls abort
     * on every task still in the executing map and passes along the finished file and its error.
     * onFinishCall removes the finished entry before calling this, so the finished task is not
     * aborted again.
     */
    private void checkAbortWaitingTask(CloudThreadPoolUtil.FlaggedFutureTask<?> cloudFutureTask, CloudKitError cloudKitError,
                                       String printLog) {
        ICloudIOTransferTask cloudIOTransferTask = (ICloudIOTransferTask) cloudFutureTask.getRunnable();
        if (!cloudIOTransferTask.isAbortOtherTask()) {
            return;
        }
        CloudIOLogger.i(TAG, "checkAbortWaitingTask AbortOtherTask executingCloudIOFileTaskMap.size:"
                + executingCloudIOFileTaskMap.size() + " by " + printLog);
        Iterator<Map.Entry<String, CloudThreadPoolUtil.FlaggedFutureTask<?>>> it = executingCloudIOFileTaskMap.entrySet().iterator();
        while (it.hasNext()) {
            CloudThreadPoolUtil.FlaggedFutureTask<?> cloudFutureTaskLoop = it.next().getValue();
            ICloudIOTransferTask cloudIOTransferTaskLoop = (ICloudIOTransferTask) cloudFutureTaskLoop.getRunnable();
            cloudIOTransferTaskLoop.abort(cloudIOTransferTask.getCloudIOFile(), cloudKitError);
        }
        CloudIOLogger.i(TAG, "checkAbortWaitingTask end");
    }

    private void deleteExpireDataImpl() {
        int expiredDay = CloudIOConfig.getExpiredDay();
        long currentTs = System.currentTimeMillis();
        // Cutoff is now minus expiredDay days in milliseconds. For example, expiredDay 7 gives
        // 7*24*60*60 = 604800 in int arithmetic, then times 1000L gives 604800000 ms, so records
        // older than seven days qualify.
        long expiredTs = currentTs - (expiredDay * 24 * 60 * 60 * 1000L);
        //只处理私域数据的过期情况
        CloudDataBase database = CloudDataBase.getInstance(CloudDataType.PRIVATE);
        // Only the PRIVATE database is scanned for age; PUBLIC rows are never aged out here.
        List<CloudIOFile> expiredCloudList = database.getDbHelper().queryExpired(expiredTs);
        CloudIOLogger.i(TAG, "deleteExpireDataImpl currentTs:" + currentTs + ",expiredDay:" + expiredDay +
                ", expiredTs:" + expiredTs + ", expiredCloudList.size:" + expiredCloudList.size());
        Iterator<CloudIOFile> it = expiredCloudList.iterator();
        while (it.hasNext()) {
            CloudIOFile cloudIOFile = it.next();
            // Only download records have a cache file on disk; upload records just lose their
            // rows.
            if (cloudIOFile.getType() == CloudIOType.DOWNLOAD.getType()) {
                //删除文件
                CloudDownloadCacheUtil.deleteDownloadCacheFile(AppContextHolder.getContext(), cloudIOFile);
            }
            // The expiry is reported before the row is deleted, while the record still holds its
            // details. Its slice rows are then deleted by the same id.
            CloudIOTrack.fileTimeExpire(cloudIOFile);
            int successCloudIOFileCount = database.getDbHelper().deleteCloudIOFile(cloudIOFile);
            database.getCloudSliceFileDao().deleteByTaskId(cloudIOFile.getId());
            CloudIOLogger.w(TAG, "deleteExpireDataImpl expiredTask result:" + successCloudIOFileCount + " "
                    + CloudIOLogger.getPrintLog(cloudIOFile));
        }

        //所有任务记录过多,全部清理
        int cloudIOFileCount = database.getDbHelper().queryCount();
        if (cloudIOFileCount >= CloudIOConfig.getExpiredFileDbCount()) {
            CloudIOTrack.fileTaskCountExceed(cloudIOFileCount);
            database.getDbHelper().deleteAll();
            int cloudSliceFileCount = database.getCloudSliceFileDao().deleteAll();
            CloudIOLogger.w(TAG, "deleteExpireDataImpl fileCount:" + cloudIOFileCount
                    + ", sliceCount:" + cloudSliceFileCount);
        }

        //所有任务文件,分片信息全部清理
        int cloudSliceFileCount = database.getCloudSliceFileDao().getCount();
        if (cloudSliceFileCount >= CloudIOConfig.getExpiredSliceFileDbCount()) {
            CloudIOTrack.fileSliceRecordCountExceed(cloudSliceFileCount);
            database.getCloudSliceFileDao().deleteAll();
            CloudIOLogger.w(TAG, "deleteExpireDataImpl sliceCount:" + cloudSliceFileCount);
        }

        //缓存下载文件过多
        int deleteDownloadCacheFileCount = CloudDownloadCacheUtil.
                deleteExpiredDownloadCacheFile(AppContextHolder.getContext(), currentTs, expiredDay);
        if (deleteDownloadCacheFileCount > 0) {
            CloudIOTrack.fileDownloadFileCountExceed(deleteDownloadCacheFileCount);
            CloudIOLogger.w(TAG, "deleteExpireDataImpl deleteDownloadCacheFileCount:"
                    + deleteDownloadCacheFileCount);
        }

        //过期重试记录
        CloudRepeatTransferInterceptor.removeExpiredRecord(CloudDataType.PUBLIC);
        CloudRepeatTransferInterceptor.removeExpiredRecord(CloudDataType.PRIVATE);
    }

    /**
     * Stops this one file's transfer and releases its space, then looks up the stored row. If no
     * row exists, only the error is logged. Otherwise it removes the cache file, the row and the
     * slice rows keyed by the stored row's id, not the caller's object.
     */
    private void deleteImpl(CloudIOFile cloudIOFile, CloudDataType cloudDataType) {
        CloudIOLogger.i(TAG, "deleteImpl " + cloudDataType + " " + CloudIOLogger.getPrintLog(cloudIOFile));

        CloudDataBase database = CloudDataBase.getInstance(cloudDataType);
        stopTransferFileImpl(1, cloudIOFile, cloudDataType, 0, true);
        CloudIOFile existCloudIOFile = database.getDbHelper().queryExistCloudIOFile(cloudIOFile);
        if (existCloudIOFile == null) {
            CloudIOLogger.e(TAG, "deleteImpl error, queryExistCloudIOFile fail "
                    + CloudIOLogger.getPrintLog(cloudIOFile));
            return;
        }
        //删除文件
        CloudDownloadCacheUtil.deleteDownloadCacheFile(context, existCloudIOFile);
        //删除分片下载信息
        int successCloudIOFileCount = database.getDbHelper().deleteCloudIOFile(existCloudIOFile);
        CloudIOLogger.i(TAG, "deleteImpl deleteDbFile result:" +
                successCloudIOFileCount + " " + CloudIOLogger.getPrintLog(existCloudIOFile));
        int cloudSliceFileCount = database.getCloudSliceFileDao().deleteByTaskId(existCloudIOFile.getId());
        CloudIOLogger.i(TAG, "deleteImpl cloudSliceFileCount:" + cloudSliceFileCount);
    }

    /**
     * Returns null after it has already called onFinish on the given listener, so callers only
     * need a null check. A non-null result is already submitted and must be registered by the
     * caller.
     */
    private CloudThreadPoolUtil.FlaggedFutureTask<Void> execute(CloudIOFile cloudIOFile,
                                            CloudDataType cloudDataType,
                                            CloudIOFileListener cloudIOFileListener) {
        if (context == null) {
            CloudIOLogger.e(TAG, "execute fail context is null");
            onFinish(CloudKitError.ERROR_INPUT_PARAM, cloudIOFile, cloudDataType, cloudIOFileListener);
            return null;
        }
        // This listener is the only route by which the task's completion and progress reach the
        // scheduler.
        ICloudIOTransferTask cloudIOTransferTask = CloudIOTransferFactory.create(context, cloudIOFile,
                cloudDataType, new CloudReportTransferTaskListener() {
                    @Override
                    public void onFinish(CloudIOFile cloudIOFile, CloudDataType cloudDataType,
                                         CloudKitError cloudKitError) {
                        // The super call runs first so the base reporting listener handles the
                        // finish before the scheduler's cleanup in onFinishCall.
                        super.onFinish(cloudIOFile, cloudDataType, cloudKitError);
                        CloudIOLogger.d(TAG, "onFinish " + cloudKitError + " " +
                                CloudIOLogger.getPrintLog(cloudDataType, cloudIOFile));
                        CloudIOScheduler.this.onFinishCall(cloudIOFile, cloudDataType, cloudKitError);
                    }

                    @Override
                    public void onProcessLimitCall(CloudIOFile cloudIOFile, CloudDataType cloudDataType,
                                                   long processSize, long totalSize) {
                        // Progress is a fraction, for example 25 of 100 bytes gives 0.25. With
                        // totalSize 0, double division yields NaN for 0/0 or Infinity otherwise,
                        // and that value is passed on unchanged.
                        double progress = ((double) processSize) / totalSize;
                        cloudIOFileListenerMgr.onProgress(cloudIOFile, cloudDataType, progress);
                    }
                });
        // The limit is read only to fill the error message if the pool manager refuses the task.
        int maxWaitQueueFileCount = CloudIOConfig.getMaxWaitQueueFileCount(cloudIOFile);
        // The flag from isOifaceBind travels with the future, and the result value is null because
        // the task type is Void.
        CloudThreadPoolUtil.FlaggedFutureTask<Void> cloudFutureTask = new CloudThreadPoolUtil.FlaggedFutureTask<>(
                CloudOifaceBindHelper.isOifaceBind(cloudIOFile), cloudIOTransferTask, null);
        //提交到传输线程池执行
        if (!CloudIOThreadPoolMgr.executeIoFileRunnable(cloudIOFile, cloudFutureTask)) {
            CloudKitError cloudKitError;
            // Download files get DOWNLOAD_EXCEED_LIMIT; every other type gets UPLOAD_EXCEED_LIMIT,
            // both formatted with the wait-queue limit.
            if (cloudIOFile.getType() == CloudIOType.DOWNLOAD.getType()) {
                cloudKitError = CloudKitError.createByFormat(CloudKitError.DOWNLOAD_EXCEED_LIMIT,
                        String.valueOf(maxWaitQueueFileCount));
            } else {
                cloudKitError = CloudKitError.createByFormat(CloudKitError.UPLOAD_EXCEED_LIMIT,
                        String.valueOf(maxWaitQueueFileCount));
            }
            CloudIOLogger.e(TAG, "execute fail exceedMaxWaitQueue maxWaitQueueFileCount:" +
                    maxWaitQueueFileCount + " " + cloudKitError + " " +
                    CloudIOLogger.getPrintLog(cloudDataType, cloudIOFile));
            onFinish(cloudKitError, cloudIOFile, cloudDataType, cloudIOFileListener);
            return null;
        }
        return cloudFutureTask;
    }

    /**
     * The holder class is initialised on the first call, giving one lazily created instance with
     * thread safety from class initialisation.
     */
    public static CloudIOScheduler getInstance() {
        return CloudIOSchedulerHolder.cloudIOScheduler;
    }

    /**
     * Running means an entry exists under the file's key for this data type. That covers tasks
     * still waiting in the pool queue as well as ones executing.
     */
    private boolean isRunning(CloudIOFile cloudIOFile, CloudDataType cloudDataType) {
        String cloudKey = cloudIOFile.getKey(cloudDataType);
        return executingCloudIOFileTaskMap.containsKey(cloudKey);
    }

    /**
     * Used when no task was created, so the listener was never registered with the manager. The
     * error code and message are copied into the file, and only this one listener is called
     * directly.
     */
    private void onFinish(CloudKitError cloudKitError, CloudIOFile cloudIOFile,
                          CloudDataType cloudDataType, CloudIOFileListener cloudIOFileListener) {
        cloudIOFile.setErrorCode(cloudKitError.getInnerErrorCode());
        cloudIOFile.setErrorMsg(cloudKitError.getErrorMsg());
        cloudIOFileListener.onFinish(cloudIOFile, cloudDataType, cloudKitError);
    }

    /**
     * Synchronized on the scheduler like transferFileImpl. Between notifying listeners and
     * removing the entry, no new request for the same key can attach a listener that would then
     * never be called. A request that arrives afterwards starts a new task.
     */
    private synchronized void onFinishCall(CloudIOFile cloudIOFile, CloudDataType cloudDataType,
                                           CloudKitError cloudKitError) {
        String printLog = CloudIOLogger.getPrintLog(cloudDataType, cloudIOFile);
        //先给外部回调
        CloudIOLogger.d(TAG, "onFinishCall start " + cloudKitError + " " + printLog);
        cloudIOFileListenerMgr.finish(cloudIOFile, cloudDataType, cloudKitError);
        String cloudKey = cloudIOFile.getKey(cloudDataType);
        // The future is read before removal because checkAbortWaitingTask needs it to decide
        // whether to abort the remaining tasks.
        CloudThreadPoolUtil.FlaggedFutureTask<?> cloudFutureTask = executingCloudIOFileTaskMap.get(cloudKey);
        executingCloudIOFileTaskMap.remove(cloudKey);
        checkAbortWaitingTask(cloudFutureTask, cloudKitError, printLog);
        //添加重复的文件拦截
        CloudRepeatTransferInterceptor.recordTransferResult(cloudDataType, cloudIOFile, cloudKitError);
        CloudIOLogger.d(TAG, "onFinishCall end executing.size:" + executingCloudIOFileTaskMap.size()
                + " " + cloudKitError + " cloudIOFile:" + printLog);
    }

    /**
     * Queries up to limitSize rows for the module and always reports NO_ERROR on this path.
     * Exceptions go to the catch in query instead.
     */
    private void queryImpl(String module, CloudDataType cloudDataType, int limitSize,
                           ICloudQueryIOCallback cloudQueryIOCallback) {
        List<CloudIOFile> result = CloudDataBase.getInstance(cloudDataType).getDbHelper()
                .queryByModuleLimit(module, limitSize);
        CloudIOLogger.i(TAG, String.format("queryImpl module:%s, cloudDataType:%s, limitSize:%s, resultSize:%s",
                module, cloudDataType, limitSize, result.size()));
        cloudQueryIOCallback.onResult(CloudKitError.NO_ERROR, result);
    }

    /**
     * Swallows and logs any exception so callers such as the delete methods carry on to remove
     * rows even when stopping fails.
     */
    private void stop(int stopType, int limitErrorCode, IStopMatcher iStopMatcher, boolean isReleaseSpace) {
        try {
            stopImpl(stopType, limitErrorCode, iStopMatcher, isReleaseSpace);
        } catch (Exception e) {
            CloudIOLogger.e(TAG, "stop exception:" + e.getMessage());
        }
    }

    /**
     * Matches every task, and for space release returns each data type's queryReleaseSpaceFiles
     * result.
     */
    private void stopAllImpl(int stopType, int limitErrorCode, boolean isReleaseSpace) {
        stop(stopType, limitErrorCode, new IStopMatcher() {
            @Override
            public boolean isStop(ICloudIOTransferTask cloudIOTransferTask) {
                return true;
            }

            @Override
            public String getCallMethod() {
                return "stopAllImpl";
            }

            @Override
            public List<CloudIOFile> getReleaseSpaceFiles(CloudDataType cloudDataType) {
                CloudDataBase cloudDataBase = CloudDataBase.getInstance(cloudDataType);
                return cloudDataBase.getDbHelper().queryReleaseSpaceFiles();
            }
        }, isReleaseSpace);
    }

    /**
     * Compares the type strings of the task's data type and the target, and releases space only in
     * the target type's database; other types get an empty list.
     */
    private void stopByDataTypeImpl(CloudDataType stopCloudDataType, int stopType, int limitErrorCode,
                                    boolean isReleaseSpace) {
        stop(stopType, limitErrorCode, new IStopMatcher() {
            @Override
            public boolean isStop(ICloudIOTransferTask cloudIOTransferTask) {
                return cloudIOTransferTask.getCloudDataType().getType().equals(stopCloudDataType.getType());
            }

            @Override
            public String getCallMethod() {
                return "stopByDataTypeImpl";
            }

            @Override
            public List<CloudIOFile> getReleaseSpaceFiles(CloudDataType cloudDataType) {
                if (cloudDataType.getType().equals(stopCloudDataType.getType())) {
                    CloudDataBase cloudDataBase = CloudDataBase.getInstance(stopCloudDataType);
                    return cloudDataBase.getDbHelper().queryReleaseSpaceFiles();
                } else {
                    return new ArrayList<>();
                }
            }
        }, isReleaseSpace);
    }

    /**
     * Two phases: first mark each matching task stopped and settle the queued ones on this thread,
     * then block on the ones already running. Space is released only after both phases.
     */
    private void stopImpl(int stopType, int limitErrorCode,
                          IStopMatcher iStopMatcher, boolean isReleaseSpace) {

        // Collects matched tasks that were already taken by a worker and so must be waited on.
        List<CloudThreadPoolUtil.FlaggedFutureTask<?>> realRunningTaskList = new ArrayList<>();
        String callMethod = iStopMatcher.getCallMethod();
        CloudIOLogger.i(TAG, "stop " + callMethod + " stopType:" + stopType +
                ",limitErrorCode:" + limitErrorCode + " executing.size" + executingCloudIOFileTaskMap.size());
        //找到需要stop的task
        Iterator<Map.Entry<String, CloudThreadPoolUtil.FlaggedFutureTask<?>>> it = executingCloudIOFileTaskMap.entrySet().iterator();
        while (it.hasNext()) {
            // The map's iterator is weakly consistent, so entries removed by onFinishCall during
            // this loop cause no ConcurrentModificationException.
            CloudThreadPoolUtil.FlaggedFutureTask<?> cloudFutureTask = it.next().getValue();
            ICloudIOTransferTask cloudIOTransferTask = (ICloudIOTransferTask) cloudFutureTask.getRunnable();
            //找到需要stop的task
            if (iStopMatcher.isStop(cloudIOTransferTask)) {
                //仍在等待队列中则移除
                boolean isQueueRunnable = CloudIOThreadPoolMgr.removeIoFileRunnable(
                        cloudIOTransferTask.getCloudIOFile(), cloudFutureTask);
                CloudIOLogger.i(TAG, "stop removeQueueResult:" + isQueueRunnable
                        + " stop " + CloudIOLogger.getPrintLog(cloudIOTransferTask.getCloudIOFile()));
                // stop is called before either branch, so a queued task run below, or a running
                // task waited on later, sees the stop state.
                cloudIOTransferTask.stop(stopType, limitErrorCode);
                // A task removed from the queue will never be picked up by the pool, so it runs
                // here on the stopping thread. Its run then goes through its own completion path
                // with the stop already set.
                if (isQueueRunnable) {
                    cloudIOTransferTask.run();
                } else {
                    realRunningTaskList.add(cloudFutureTask);
                }
            }
        }

        CloudIOLogger.i(TAG, "stop " + callMethod + " realRunningTaskList.size:" + realRunningTaskList.size());
        // get blocks until each running task ends. An exception from one is logged and the loop
        // moves on, so a single failed task does not keep the others from being waited on.
        for (CloudThreadPoolUtil.FlaggedFutureTask<?> cloudFutureTask : realRunningTaskList) {
            ICloudIOTransferTask cloudIOTransferTask = (ICloudIOTransferTask) cloudFutureTask.getRunnable();
            String printLog = CloudIOLogger.getPrintLog(cloudIOTransferTask.getCloudIOFile());
            try {
                CloudIOLogger.d(TAG, "stop cloudFutureTask get start " + printLog);
                cloudFutureTask.get();
                CloudIOLogger.d(TAG, "stop cloudFutureTask get end " + printLog);
            } catch (Exception e) {
                CloudIOLogger.e(TAG, "stop stop get exception " + e.getMessage() + printLog);
            }
        }
        // Space is released only for delete callers, which pass true. The public stop methods pass
        // false. Lists that are null or empty are skipped.
        if (isReleaseSpace) {
            CloudDataType.forEach(cloudDataType -> {
                List<CloudIOFile> cloudIOFileList = iStopMatcher.getReleaseSpaceFiles(cloudDataType);
                if (cloudIOFileList != null && !cloudIOFileList.isEmpty()) {
                    CloudSpaceController.releaseSpace(cloudDataType, cloudIOFileList);
                }
            });
        }
        CloudIOLogger.i(TAG, "stop over " + callMethod + " stopType:" + stopType +
                ",  limitErrorCode:" + limitErrorCode);
    }

    /**
     * Matches by module equality across all data types and releases space for that module's rows.
     */
    private void stopModuleImpl(String module, int stopType, int limitErrorCode,
                                boolean isReleaseSpace) {
        stop(stopType, limitErrorCode, new IStopMatcher() {
            @Override
            public boolean isStop(ICloudIOTransferTask cloudIOTransferTask) {
                return cloudIOTransferTask.getCloudIOFile().getModule().equals(module);
            }

            @Override
            public String getCallMethod() {
                return "stopModuleImpl2 module:" + module;
            }

            @Override
            public List<CloudIOFile> getReleaseSpaceFiles(CloudDataType cloudDataType) {
                CloudDataBase cloudDataBase = CloudDataBase.getInstance(cloudDataType);
                return cloudDataBase.getDbHelper().queryReleaseSpaceFilesByModule(module);
            }
        }, isReleaseSpace);
    }

    /**
     * A task matches only when both its module and its zone equal the given values.
     */
    private void stopModuleZoneImpl(String module, String zone, int stopType, int limitErrorCode,
                                    boolean isReleaseSpace) {
        stop(stopType, limitErrorCode, new IStopMatcher() {
            @Override
            public boolean isStop(ICloudIOTransferTask cloudIOTransferTask) {
                return cloudIOTransferTask.getCloudIOFile().getModule().equals(module)
                        && cloudIOTransferTask.getCloudIOFile().getZone().equals(zone);
            }

            @Override
            public String getCallMethod() {
                return "stopModuleZoneImpl module:" + module + ", zone:" + zone;
            }

            @Override
            public List<CloudIOFile> getReleaseSpaceFiles(CloudDataType cloudDataType) {
                CloudDataBase cloudDataBase = CloudDataBase.getInstance(cloudDataType);
                return cloudDataBase.getDbHelper().queryReleaseSpaceFilesByModuleZone(module, zone);
            }
        }, isReleaseSpace);
    }

    /**
     * The key is built with the caller's data type, and each task's key is rebuilt with that same
     * type, so both sides are compared on equal terms. The space-release lookup's parameter hides
     * the outer type, so the file is looked up in each data type's database in turn.
     */
    private void stopTransferFileImpl(int stopType, CloudIOFile cloudIOFile, CloudDataType cloudDataType,
                                      int limitErrorCode, boolean isReleaseSpace) {
        String currentTaskKey = cloudIOFile.getKey(cloudDataType);
        stop(stopType, limitErrorCode, new IStopMatcher() {
            @Override
            public boolean isStop(ICloudIOTransferTask cloudIOTransferTask) {
                String transferTaskKey = cloudIOTransferTask.getCloudIOFile().getKey(cloudDataType);
                return transferTaskKey.equals(currentTaskKey);
            }

            @Override
            public String getCallMethod() {
                return "stopTransferFileImpl ";
            }

            @Override
            public List<CloudIOFile> getReleaseSpaceFiles(CloudDataType cloudDataType) {
                CloudDataBase cloudDataBase = CloudDataBase.getInstance(cloudDataType);
                List<CloudIOFile> cloudIOFileList = new ArrayList<>();
                CloudIOFile existCloudIOFile = cloudDataBase.getDbHelper().queryExistCloudIOFile(cloudIOFile);
                if (existCloudIOFile != null) {
                    cloudIOFileList.add(existCloudIOFile);
                }
                return cloudIOFileList;
            }
        }, isReleaseSpace);
    }

    /**
     * Has three outcomes: a repeated file is refused with an error, a file already running just
     * gains another listener, or a new task is submitted.
     */
    private synchronized void transferFileImpl(CloudIOFile cloudIOFile, CloudDataType cloudDataType,
                                               CloudIOFileListener cloudIOFileListener) {
        String printLog = CloudIOLogger.getPrintLog(cloudDataType, cloudIOFile);
        {
            //过滤重复传输
            CheckRepeatResult checkRepeatResult = CloudRepeatTransferInterceptor.intercept(
                    cloudDataType, cloudIOFile);
            if (checkRepeatResult.isIntercept()) {
                CloudIOLogger.e(TAG, "transferFileImpl intercept true " + printLog);
                // The interceptor reports whether the repeat limit was reached on successes or on
                // failures, and each maps to its own error for the caller's listener.
                if (checkRepeatResult.isSuccessCountExceed()) {
                    onFinish(CloudKitError.IO_REPEAT_FILE_TRANSFER_SUCCESS_ERROR, cloudIOFile,
                            cloudDataType, cloudIOFileListener);
                } else {
                    onFinish(CloudKitError.IO_REPEAT_FILE_TRANSFER_FAIL_ERROR, cloudIOFile,
                            cloudDataType, cloudIOFileListener);
                }
                return;
            }
        }

        //判断是否已经执行
        if (isRunning(cloudIOFile, cloudDataType)) {
            // The caller's listener is added to the running task, so it is notified when that task
            // finishes rather than starting a second transfer.
            CloudIOLogger.i(TAG, "transferFileImpl already run executing.size:"
                    + executingCloudIOFileTaskMap.size() + " " + printLog);
            //保存listener
            cloudIOFileListenerMgr.addCloudIOFileListener(cloudIOFile, cloudDataType, cloudIOFileListener);
            return;
        }
        // Submits the task; a null result means the listener was already told about the failure.
        CloudThreadPoolUtil.FlaggedFutureTask<Void> cloudFutureTask = execute(cloudIOFile, cloudDataType, cloudIOFileListener);
        //执行成功
        if (cloudFutureTask != null) {
            // The task may already be running, but its onFinishCall waits for this method's lock.
            // The entry and listener are always in place before the finish path looks for them.
            executingCloudIOFileTaskMap.put(cloudIOFile.getKey(cloudDataType), cloudFutureTask);
            //保存listener
            cloudIOFileListenerMgr.addCloudIOFileListener(cloudIOFile, cloudDataType, cloudIOFileListener);
            CloudIOLogger.i(TAG, "transferFileImpl execute success executing.size:"
                    + executingCloudIOFileTaskMap.size() + " " + printLog);
        } else {
            CloudIOLogger.i(TAG, "transferFileImpl execute fail executing.size:"
                    + executingCloudIOFileTaskMap.size() + " " + printLog);
        }
    }

    /* ====================== interface ================================== */

    public void deleteAll() {
        // Every public delete, query and stop method only queues work on an IO thread and returns
        // at once. Its effects happen later, in queue order that the shown code does not control.
        CloudIOLogger.i(TAG, "deleteAll ");
        CloudThreadPoolUtil.executeIO(() -> {
            try {
                deleteAllImpl();
            } catch (Exception e) {
                CloudIOLogger.e(TAG, "deleteAll exception:" + e.getMessage());
            }
        });
    }

    public void deleteByDataType(CloudDataType cloudDataType) {
        CloudThreadPoolUtil.executeIO(() -> {
            try {
                deleteByDataTypeImpl(cloudDataType);
            } catch (Exception e) {
                CloudIOLogger.e(TAG, "deleteByDataType cloudDataType:" + cloudDataType + TAG_EXCEPTION + e.getMessage());
            }
        });
    }

    public void delete(String module) {
        CloudThreadPoolUtil.executeIO(() -> {
            try {
                deleteModuleImpl(module);
            } catch (Exception e) {
                CloudIOLogger.e(TAG, "delete module:" + module + TAG_EXCEPTION + e.getMessage());
            }
        });
    }

    public void delete(String module, String zone) {
        CloudThreadPoolUtil.executeIO(() -> {
            try {
                deleteModuleImpl(module, zone);
            } catch (Exception e) {
                CloudIOLogger.e(TAG, "delete module:" + module
                        + ", zone:" + zone + TAG_EXCEPTION + e.getMessage());
            }
        });
    }

    /**
     * 删除cloudIOFile
     *
     * @param cloudIOFile   cloudIOFile
     * @param cloudDataType cloudDataType
     */
    public void delete(CloudIOFile cloudIOFile, CloudDataType cloudDataType) {
        CloudThreadPoolUtil.executeIO(() -> {
            try {
                deleteImpl(cloudIOFile, cloudDataType);
            } catch (Exception e) {
                CloudIOLogger.e(TAG, "delete exception " + e.getMessage());
            }
        });
    }

    public void deleteExpireData() {
        CloudThreadPoolUtil.executeIO(() -> {
            try {
                deleteExpireDataImpl();
            } catch (Exception e) {
                CloudIOLogger.e(TAG, "deleteExpireData exception:" + e.getMessage());
            }
        });

    }

    /**
     * Must run before transferFile; until then, execute finishes every request with
     * ERROR_INPUT_PARAM.
     */
    public void init() {
        context = AppContextHolder.getContext();
    }

    /**
     * 查询cloudIOFile
     *
     * @param module               module信息
     * @param cloudDataType        cloudDataType信息
     * @param limitSize            到查询的数目
     * @param cloudQueryIOCallback cloudQueryIOCallback回调
     */
    public void query(String module, CloudDataType cloudDataType, int limitSize,
                      ICloudQueryIOCallback cloudQueryIOCallback) {
        // Reports exceptions through the callback as IO_QUERY_EXCEPTION_ERROR with an empty list.
        // A null exception message becomes an empty string.
        CloudThreadPoolUtil.executeIO(() -> {
            try {
                queryImpl(module, cloudDataType, limitSize, cloudQueryIOCallback);
            } catch (Exception e) {
                CloudIOLogger.e(TAG, "query module:" + module + ", cloudDataType:"
                        + cloudDataType + TAG_EXCEPTION + e.getMessage());
                String errorMsg = e.getMessage() != null ? e.getMessage() : "";
                cloudQueryIOCallback.onResult(
                        CloudKitError.createByFormat(CloudKitError.IO_QUERY_EXCEPTION_ERROR, errorMsg),
                        new ArrayList<>());
            }

        });
    }

    /**
     * Public stops never release space, unlike the delete paths. No try block is needed because
     * stop already catches exceptions.
     */
    public void stopAll(int stopType, int limitErrorCode) {
        CloudIOLogger.i(TAG, "stopAll stopType:" + stopType +
                ",  limitErrorCode:" + limitErrorCode);
        CloudThreadPoolUtil.executeIO(() -> stopAllImpl(stopType, limitErrorCode, false));
    }

    public void stopByDataType(CloudDataType cloudDataType, int stopType, int limitErrorCode) {
        CloudIOLogger.i(TAG, "stopByDataType cloudDataType:" + cloudDataType + ",stopType:" + stopType
                + ",limitErrorCode:" + limitErrorCode);
        CloudThreadPoolUtil.executeIO(() ->
                stopByDataTypeImpl(cloudDataType, stopType, limitErrorCode, false));
    }

    public void stopByModule(String module, int stopType, int limitErrorCode) {
        CloudIOLogger.i(TAG, "stopByModule module:" + module +
                ", limitErrorCode:" + limitErrorCode);
        CloudThreadPoolUtil.executeIO(() ->
                stopModuleImpl(module, stopType, limitErrorCode, false));
    }

    public void stopByModuleZone(String module, String zone, int stopType, int limitErrorCode) {
        CloudIOLogger.i(TAG, "stopByModuleZone module:" + module +
                ", limitErrorCode:" + limitErrorCode);
        CloudThreadPoolUtil.executeIO(() ->
                stopModuleZoneImpl(module, zone, stopType, limitErrorCode, false));
    }

    public void stopTransferFile(CloudIOFile cloudIOFile, CloudDataType cloudDataType, int stopType,
                                 int limitErrorCode) {
        CloudIOLogger.i(TAG, "stopTransferFile stopType:" + stopType + ",,limitErrorCode:" + limitErrorCode
                + CloudIOLogger.getPrintLog(cloudDataType, cloudIOFile));
        CloudThreadPoolUtil.executeIO(() ->
                stopTransferFileImpl(stopType, cloudIOFile, cloudDataType, limitErrorCode, false));
    }

    public void transferFile(CloudIOFile cloudIOFile, CloudDataType cloudDataType,
                             CloudIOFileListener cloudIOFileListener) {
        // The same isOifaceBind flag given to the future also chooses how this outer IO job is
        // queued.
        CloudThreadPoolUtil.executeIOWithFlag(CloudOifaceBindHelper.isOifaceBind(cloudIOFile), () -> {
            try {
                transferFileImpl(cloudIOFile, cloudDataType, cloudIOFileListener);
            } catch (Exception e) {
                CloudIOLogger.e(TAG, "transferFile exception " + e.getMessage());
            }
        });

    }

    private static class CloudIOSchedulerHolder {
        /**
         * The singleton keeps a Context from AppContextHolder in its field, and this annotation
         * silences lint's static-context warning for it.
         */
        @SuppressLint("StaticFieldLeak")
        public static final CloudIOScheduler cloudIOScheduler = new CloudIOScheduler();
    }

    /**
     * Lets one stopImpl serve all stop variants: isStop selects tasks, getCallMethod labels the
     * logs, and getReleaseSpaceFiles supplies, per data type, the rows whose space is released.
     */
    private interface IStopMatcher {
        boolean isStop(ICloudIOTransferTask cloudIOTransferTask);

        String getCallMethod();

        List<CloudIOFile> getReleaseSpaceFiles(CloudDataType cloudDataType);
    }
}
