/*
 * Static entry points for cloud metadata sync: listing metadata, starting and stopping backup and
 * recovery, clearing stored sys versions, finishing recovery, deleting response files, reading
 * server counts and reporting sync end, each passed on to the CloudMetaDataSyncImpl singleton.
 * Most calls return at once. Their work is queued on the executeMetaDataScheduler pool, where a
 * private do-method logs the arguments and null-checks them. Start and stop calls that pass the
 * check then queue the real work again on the executeMetaData pool. The two getMetaDataList
 * overloads and getServerCount run on the caller's thread instead, and reportSyncEnd checks its
 * arguments there before it queues.
 */
package com.heytap.cloudkit.libsync.metadata;

import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libsync.bean.CloudGetMetaDataResult;
import com.heytap.cloudkit.libsync.bean.CloudQueryMetaDataRequest;
import com.heytap.cloudkit.libsync.ext.ICloudBackupMetaData;
import com.heytap.cloudkit.libsync.ext.ICloudGetMetaDataCallback;
import com.heytap.cloudkit.libsync.ext.ICloudRecoveryMetaData;
import com.heytap.cloudkit.libsync.metadata.adapter.CloudMetaDataBackupIpcAdapter;
import com.heytap.cloudkit.libsync.metadata.adapter.CloudMetaDataBackupNoIpcAdapter;
import com.heytap.cloudkit.libsync.metadata.adapter.CloudMetaDataRecoveryIpcAdapter;
import com.heytap.cloudkit.libsync.metadata.adapter.CloudMetaDataRecoveryNoIpcAdapter;
import com.heytap.cloudkit.libsync.metadata.helper.MetaDataFileHelper;
import com.heytap.cloudkit.libsync.metadata.helper.Utils;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudMetaDataRecord;
import com.heytap.cloudkit.libsync.service.CloudDataType;
import com.heytap.cloudkit.libsync.service.CloudMetaDataServerCount;
import com.heytap.cloudkit.libsync.service.ICloudBackupMetaDataInterface;
import com.heytap.cloudkit.libsync.service.ICloudRecoveryMetaDataInterface;
import com.calvatro.AppContextHolder;
import com.calvatro.CloudKitLog;
import com.calvatro.CloudThreadPoolUtil;

import java.util.List;

/**
 * Has only static members and no state of its own beyond the constants below, so every call works
 * only through the shared CloudMetaDataSyncImpl instance and the two thread pools.
 */
public class CloudMetaDataSyncMgr {

    /**
     * Tag passed to every CloudKitLog call here.
     */
    private static final String TAG = "CloudMetaDataSyncMgr";
    /**
     * Logged when a queued request fails its null check; for those requests the log line is the
     * only trace, because no callback is made.
     */
    private static final String LOG_TAG_INVALID_PARAMS = "invalid input params";
    /**
     * Appended to longer format strings, so stopType and bizSubErrorCode must be the last two
     * format arguments; with stopType 2 and bizSubErrorCode 0 the tail reads "stopType = 2,
     * bizSubErrorCode = 0".
     */
    private static final String LOG_TAG_STOP_TYPE = "stopType = %s, bizSubErrorCode = %s";

    /**
     * Runs on the caller's thread and hands the result to the callback before it returns, so the
     * callback runs on that same thread. The callback must not be null, because it is called on
     * both branches.
     */
    public static void getMetaDataList(String module,
                                       String zone,
                                       String sdkVersion,
                                       CloudDataType cloudDataType,
                                       List<String> deleteMetaDataList,
                                       ICloudGetMetaDataCallback callback) {
        CloudGetMetaDataResult result;
        // deleteMetaDataList is not part of the check and goes to the impl exactly as given, null
        // included.
        if (Utils.checkNotNull(module, zone, sdkVersion, cloudDataType)) {
            result = CloudMetaDataSyncImpl.getInstance().getMetaDataList(module, zone, sdkVersion, cloudDataType, deleteMetaDataList);
        } else {
            CloudKitLog.error(TAG, "getMetaDataLis invalid input params");
            // A failed check still yields a result object carrying ERROR_INPUT_PARAM, so the
            // callback hears back either way.
            result = new CloudGetMetaDataResult(CloudKitError.ERROR_INPUT_PARAM);
        }
        // Single exit for both branches: the callback is invoked exactly once per call.
        callback.onResult(result);
    }

    /**
     * Backup variant whose adapter is given a file URI (saveFileUri) rather than a list of
     * records. It only queues a task and returns, so argument errors surface in the log, not to
     * the caller.
     */
    public static void startBackup(String module,
                                   String zone,
                                   String sdkVersion,
                                   CloudDataType cloudDataType,
                                   int recordTypeVersion,
                                   String saveFileUri,
                                   ICloudBackupMetaDataInterface callback) {
        CloudThreadPoolUtil.executeMetaDataScheduler(() -> doStartBackup(module, zone, sdkVersion, cloudDataType, recordTypeVersion, saveFileUri, callback));
    }

    /**
     * Runs on the scheduler pool. A null module, zone, sdkVersion, cloudDataType, saveFileUri or
     * callback stops the request with only a log line, and the callback is never invoked.
     */
    private static void doStartBackup(String module,
                                      String zone,
                                      String sdkVersion,
                                      CloudDataType cloudDataType,
                                      int recordTypeVersion,
                                      String saveFileUri,
                                      ICloudBackupMetaDataInterface callback) {
        CloudKitLog.info(TAG, String.format("startBackup module = %s, zone = %s, requestSource = %s, cloudDataType = %s, recordTypeVersion = %s, fileUri = %s",
                module, zone, sdkVersion, cloudDataType, recordTypeVersion, saveFileUri));
        // Unlike getMetaDataList, the callback itself is part of the check, since the adapter
        // built below wraps it.
        if (Utils.checkNotNull(module, zone, sdkVersion, cloudDataType, saveFileUri, callback)) {
            // The adapter is built inside the executeMetaData task, so it is created on the same
            // hop that starts the backup.
            CloudThreadPoolUtil.executeMetaData(() -> {
                CloudMetaDataBackupIpcAdapter adapter = new CloudMetaDataBackupIpcAdapter(module,
                        zone, sdkVersion, cloudDataType, recordTypeVersion, saveFileUri, callback);

                // The impl receives the adapter, not the raw callback or file URI, so progress and
                // results reach the caller through CloudMetaDataBackupIpcAdapter.
                CloudMetaDataSyncImpl.getInstance().startBackup(module, zone, sdkVersion, cloudDataType, recordTypeVersion, adapter);
            });

        } else {
            CloudKitLog.info(TAG, LOG_TAG_INVALID_PARAMS);
        }
    }

    /**
     * Recovery counterpart to the file-URI backup. It takes no output location and reports through
     * an ICloudRecoveryMetaDataInterface wrapped in the Ipc adapter.
     */
    public static void startRecovery(String module,
                                     String zone,
                                     String sdkVersion,
                                     CloudDataType cloudDataType,
                                     int recordTypeVersion,
                                     ICloudRecoveryMetaDataInterface callback) {
        CloudThreadPoolUtil.executeMetaDataScheduler(() -> doStartRecovery(module, zone, sdkVersion, cloudDataType, recordTypeVersion, callback));
    }

    /**
     * Same two hops as doStartBackup: validation and logging on the scheduler pool, then adapter
     * creation and the impl call on the executeMetaData pool.
     */
    private static void doStartRecovery(String module,
                                        String zone,
                                        String sdkVersion,
                                        CloudDataType cloudDataType,
                                        int recordTypeVersion,
                                        ICloudRecoveryMetaDataInterface callback) {
        CloudKitLog.info(TAG, String.format("startRecovery module = %s, zone = %s, requestSource = %s, cloudDataType = %s, recordTypeVersion = %s, ICloudRecoveryMetaDataInterface",
                module, zone, sdkVersion, cloudDataType, recordTypeVersion));
        // A null callback fails the check here, so nothing is started and nothing is reported.
        if (Utils.checkNotNull(module, zone, sdkVersion, cloudDataType, callback)) {
            CloudThreadPoolUtil.executeMetaData(() -> {
                CloudMetaDataRecoveryIpcAdapter adapter = new CloudMetaDataRecoveryIpcAdapter(module,
                        zone, sdkVersion, cloudDataType, recordTypeVersion, callback);

                // The adapter carries module, zone, sdkVersion, type and record version together
                // with the callback, and the impl also gets these values directly.
                CloudMetaDataSyncImpl.getInstance().startRecovery(module, zone, sdkVersion, cloudDataType, recordTypeVersion, adapter);
            });

        } else {
            CloudKitLog.info(TAG, LOG_TAG_INVALID_PARAMS);
        }
    }

    /**
     * Backup variant that takes the records themselves as a list and an ICloudBackupMetaData
     * callback. Java chooses between the two startBackup overloads by the sixth and seventh
     * parameter types.
     */
    public static void startBackup(String module,
                                   String zone,
                                   String sdkVersion,
                                   CloudDataType cloudDataType,
                                   int recordTypeVersion,
                                   List<CloudMetaDataRecord> cloudMetaDataList,
                                   ICloudBackupMetaData callback) {
        CloudThreadPoolUtil.executeMetaDataScheduler(() -> doStartBackup(module, zone, sdkVersion, cloudDataType, recordTypeVersion, cloudMetaDataList, callback));
    }

    /**
     * Recovery variant for an ICloudRecoveryMetaData callback. It is told apart from the other
     * overload only by the callback's interface type.
     */
    public static void startRecovery(String module,
                                     String zone,
                                     String sdkVersion,
                                     CloudDataType cloudDataType,
                                     int recordTypeVersion,
                                     ICloudRecoveryMetaData callback) {
        CloudThreadPoolUtil.executeMetaDataScheduler(() -> doStartRecovery(module, zone, sdkVersion, cloudDataType, recordTypeVersion, callback));
    }

    /**
     * Same steps as the file-URI doStartBackup, but the record list replaces saveFileUri in both
     * the null check and the adapter.
     */
    private static void doStartBackup(String module,
                                      String zone,
                                      String sdkVersion,
                                      CloudDataType cloudDataType,
                                      int recordTypeVersion,
                                      List<CloudMetaDataRecord> cloudMetaDataList,
                                      ICloudBackupMetaData callback) {
        CloudKitLog.info(TAG, String.format("startBackup module = %s, zone = %s, requestSource = %s, cloudDataType = %s, recordTypeVersion = %s",
                module, zone, sdkVersion, cloudDataType, recordTypeVersion));
        // Only a null list fails here; an empty list passes and is handed to the NoIpc adapter
        // unchanged.
        if (Utils.checkNotNull(module, zone, sdkVersion, cloudDataType, cloudMetaDataList, callback)) {
            CloudThreadPoolUtil.executeMetaData(() -> {
                CloudMetaDataBackupNoIpcAdapter adapter = new CloudMetaDataBackupNoIpcAdapter(module,
                        zone, sdkVersion, cloudDataType, recordTypeVersion, cloudMetaDataList, callback);

                // Uses the same impl startBackup entry as the file-URI path; only the adapter type
                // differs.
                CloudMetaDataSyncImpl.getInstance().startBackup(module, zone, sdkVersion, cloudDataType, recordTypeVersion, adapter);
            });

        } else {
            CloudKitLog.info(TAG, LOG_TAG_INVALID_PARAMS);
        }
    }

    /**
     * Mirrors the other doStartRecovery, but builds CloudMetaDataRecoveryNoIpcAdapter around the
     * ICloudRecoveryMetaData callback.
     */
    private static void doStartRecovery(String module,
                                        String zone,
                                        String sdkVersion,
                                        CloudDataType cloudDataType,
                                        int recordTypeVersion,
                                        ICloudRecoveryMetaData callback) {
        CloudKitLog.info(TAG, String.format("startRecovery module = %s, zone = %s, requestSource = %s, cloudDataType = %s, recordTypeVersion = %s, ICloudRecoveryMetaData",
                module, zone, sdkVersion, cloudDataType, recordTypeVersion));
        if (Utils.checkNotNull(module, zone, sdkVersion, cloudDataType, callback)) {
            CloudThreadPoolUtil.executeMetaData(() -> {
                CloudMetaDataRecoveryNoIpcAdapter adapter = new CloudMetaDataRecoveryNoIpcAdapter(module,
                        zone, sdkVersion, cloudDataType, recordTypeVersion, callback);

                // Queued on executeMetaData like every start call, so the scheduler task ends once
                // the request is submitted.
                CloudMetaDataSyncImpl.getInstance().startRecovery(module, zone, sdkVersion, cloudDataType, recordTypeVersion, adapter);
            });
        } else {
            CloudKitLog.info(TAG, LOG_TAG_INVALID_PARAMS);
        }
    }

    /**
     * Query-object overload of getMetaDataList. It also runs on the caller's thread and always
     * reports through the callback before returning.
     */
    public static void getMetaDataList(String module,
                                       CloudDataType cloudDataType,
                                       CloudQueryMetaDataRequest cloudQueryMetaDataRequest,
                                       ICloudGetMetaDataCallback callback) {
        CloudGetMetaDataResult result;
        // Only module and cloudDataType are checked; cloudQueryMetaDataRequest goes to the impl
        // even when it is null.
        if (Utils.checkNotNull(module, cloudDataType)) {
            result = CloudMetaDataSyncImpl.getInstance().getMetaDataList(module, cloudDataType, cloudQueryMetaDataRequest);
        } else {
            // Logs its own message instead of LOG_TAG_INVALID_PARAMS, which keeps it apart from
            // the first overload's log line.
            CloudKitLog.error(TAG, "getMetaDataLis cloudQueryMetaDataRequest invalid input params");
            result = new CloudGetMetaDataResult(CloudKitError.ERROR_INPUT_PARAM);
        }
        callback.onResult(result);
    }

    /**
     * Clears the stored sys version for a single module, zone and data type. It is queued on the
     * scheduler pool and returns nothing.
     */
    public static void clearSysVersion(String module,
                                       String zone,
                                       CloudDataType cloudDataType) {
        CloudThreadPoolUtil.executeMetaDataScheduler(() -> doClearSysVersion(module, zone, cloudDataType));
    }

    private static void doClearSysVersion(String module,
                                          String zone,
                                          CloudDataType cloudDataType) {
        CloudKitLog.info(TAG, String.format("clearSysVersion module = %s, zone = %s, cloudDataType = %s", module, zone, cloudDataType));
        if (Utils.checkNotNull(module, zone, cloudDataType)) {
            // Unlike start and stop requests, the clear runs on the scheduler task itself, with no
            // second hop to executeMetaData.
            CloudMetaDataSyncImpl.getInstance().clearSysVersion(module, zone, cloudDataType);
        } else {
            CloudKitLog.info(TAG, LOG_TAG_INVALID_PARAMS);
        }
    }

    /**
     * Widest clear: only the data type is given, so neither module nor zone narrows it.
     */
    public static void clearSysVersionByDataType(CloudDataType cloudDataType) {
        CloudThreadPoolUtil.executeMetaDataScheduler(() -> doClearSysVersionByDataType(cloudDataType));
    }

    private static void doClearSysVersionByDataType(CloudDataType cloudDataType) {
        CloudKitLog.info(TAG, String.format("clearSysVersionByDataType cloudDataType = %s", cloudDataType));
        if (Utils.checkNotNull(cloudDataType)) {
            CloudMetaDataSyncImpl.getInstance().clearSysVersionByDataType(cloudDataType);
        } else {
            CloudKitLog.info(TAG, LOG_TAG_INVALID_PARAMS);
        }
    }

    /**
     * Middle scope between clearSysVersion and clearSysVersionByDataType: a data type plus a
     * module, with no zone.
     */
    public static void clearSysVersionByModule(String module,
                                               CloudDataType cloudDataType) {
        CloudThreadPoolUtil.executeMetaDataScheduler(() -> doClearSysVersionByModule(module, cloudDataType));
    }

    private static void doClearSysVersionByModule(String module,
                                                  CloudDataType cloudDataType) {
        CloudKitLog.info(TAG, String.format("clearSysVersionByModule module = %s, cloudDataType = %s", module, cloudDataType));
        if (Utils.checkNotNull(module, cloudDataType)) {
            CloudMetaDataSyncImpl.getInstance().clearSysVersionByModule(module, cloudDataType);
        } else {
            CloudKitLog.info(TAG, LOG_TAG_INVALID_PARAMS);
        }
    }


    /**
     * Reports the end of a recovery along with a success flag and a total record count. The work
     * is queued on the scheduler pool.
     */
    public static void completeRecovery(String module,
                                        String zone,
                                        boolean isSuccess,
                                        CloudDataType cloudDataType,
                                        long metaDataTotalCount) {
        CloudThreadPoolUtil.executeMetaDataScheduler(() -> doCompleteRecovery(module, zone, isSuccess, cloudDataType, metaDataTotalCount));
    }

    private static void doCompleteRecovery(String module,
                                           String zone,
                                           boolean isSuccess,
                                           CloudDataType cloudDataType,
                                           long metaDataTotalCount) {
        CloudKitLog.info(TAG, String.format("completeRecovery module = %s, zone = %s, isSuccess = %s," +
                        " cloudDataType = %s, metaDataTotalCount = %s",
                module, zone, isSuccess, cloudDataType, metaDataTotalCount));
        // isSuccess and metaDataTotalCount are primitives and are passed on unchecked, so a zero
        // or negative count reaches the impl as given.
        if (Utils.checkNotNull(module, zone, cloudDataType)) {
            CloudMetaDataSyncImpl.getInstance().completeRecovery(module, zone, isSuccess, cloudDataType, metaDataTotalCount);
        } else {
            CloudKitLog.info(TAG, LOG_TAG_INVALID_PARAMS);
        }
    }

    /**
     * Both delete entry points queue their work on the scheduler pool and, unlike every other
     * queued request here, skip the null check and the log line.
     */
    public static void deleteBackupResponseFile(CloudDataType cloudDataType,
                                                String module,
                                                String zone) {
        CloudThreadPoolUtil.executeMetaDataScheduler(() -> doDeleteBackupResponseFile(cloudDataType, module, zone));
    }

    /**
     * Recovery twin of deleteBackupResponseFile, with the same arguments in the same order.
     */
    public static void deleteRecoveryResponseFile(CloudDataType cloudDataType,
                                                  String module,
                                                  String zone) {
        CloudThreadPoolUtil.executeMetaDataScheduler(() -> doDeleteRecoveryResponseFile(cloudDataType, module, zone));
    }

    /**
     * The file path comes from Utils.getKey over data type, module and zone in that order, so the
     * same three values must be given as for the run whose file is being removed.
     */
    private static void doDeleteBackupResponseFile(CloudDataType cloudDataType,
                                                   String module,
                                                   String zone) {
        String backupPath = MetaDataFileHelper.getBackupResponseFilePath(Utils.getKey(cloudDataType, module, zone));
        // Uses the application context from AppContextHolder, so that holder must be set up before
        // this task runs.
        MetaDataFileHelper.deleteFile(AppContextHolder.getContext(), backupPath);
    }

    private static void doDeleteRecoveryResponseFile(CloudDataType cloudDataType,
                                                     String module,
                                                     String zone) {
        // Same key as the backup path, but looked up through getRecoveryResponseFilePath, so each
        // run's backup and recovery files are deleted separately.
        String recoveryPath = MetaDataFileHelper.getRecoveryResponseFilePath(Utils.getKey(cloudDataType, module, zone));
        MetaDataFileHelper.deleteFile(AppContextHolder.getContext(), recoveryPath);
    }

    /**
     * Stops the backup for one data type, module and zone. stopType and bizSubErrorCode are passed
     * through unchanged.
     */
    public static void stopBackup(CloudDataType dataType, String module, String zone, int stopType, int bizSubErrorCode) {
        CloudThreadPoolUtil.executeMetaDataScheduler(() -> doStopBackup(dataType, module, zone, stopType, bizSubErrorCode));
    }

    private static void doStopBackup(CloudDataType dataType, String module, String zone, int stopType, int bizSubErrorCode) {
        CloudKitLog.info(TAG, String.format("stopBackup, cloudDataType = %s, " +
                        "module = %s, zone = %s, " + LOG_TAG_STOP_TYPE,
                dataType, module, zone, stopType, bizSubErrorCode));
        // All three identifiers are required here; the ByModule and ByDataType variants below ask
        // for fewer and cover wider sets.
        if (Utils.checkNotNull(dataType, module, zone)) {
            // The stop is queued on executeMetaData, the same pool that start requests use, rather
            // than run on the scheduler task.
            CloudThreadPoolUtil.executeMetaData(() -> CloudMetaDataSyncImpl.getInstance().stopBackup(dataType, module, zone, stopType, bizSubErrorCode));
        } else {
            CloudKitLog.info(TAG, LOG_TAG_INVALID_PARAMS);
        }
    }

    /**
     * Stops backups for a data type and module across every zone.
     */
    public static void stopBackupByModule(CloudDataType dataType, String module, int stopType, int bizSubErrorCode) {
        CloudThreadPoolUtil.executeMetaDataScheduler(() -> doStopBackupByModule(dataType, module, stopType, bizSubErrorCode));
    }

    private static void doStopBackupByModule(CloudDataType dataType, String module, int stopType, int bizSubErrorCode) {
        CloudKitLog.info(TAG, String.format("stopBackupByModule, cloudDataType = %s, module = %s, " + LOG_TAG_STOP_TYPE, dataType, module, stopType, bizSubErrorCode));
        if (Utils.checkNotNull(dataType, module)) {
            CloudThreadPoolUtil.executeMetaData(() -> CloudMetaDataSyncImpl.getInstance().stopBackupByModule(dataType, module, stopType, bizSubErrorCode));
        } else {
            CloudKitLog.info(TAG, LOG_TAG_INVALID_PARAMS);
        }
    }

    /**
     * Stops backups for a whole data type.
     */
    public static void stopBackupByDataType(CloudDataType dataType, int stopType, int bizSubErrorCode) {
        CloudThreadPoolUtil.executeMetaDataScheduler(() -> doStopBackupByDataType(dataType, stopType, bizSubErrorCode));
    }

    private static void doStopBackupByDataType(CloudDataType dataType, int stopType, int bizSubErrorCode) {
        CloudKitLog.info(TAG, String.format("stopBackupByDataType, cloudDataType = %s, " + LOG_TAG_STOP_TYPE, dataType, stopType, bizSubErrorCode));
        if (Utils.checkNotNull(dataType)) {
            CloudThreadPoolUtil.executeMetaData(() -> CloudMetaDataSyncImpl.getInstance().stopBackupByDataType(dataType, stopType, bizSubErrorCode));
        } else {
            CloudKitLog.info(TAG, LOG_TAG_INVALID_PARAMS);
        }
    }

    /**
     * Stops every backup. It takes only the stop codes, so there is nothing to null-check.
     */
    public static void stopAllBackup(int stopType, int bizSubErrorCode) {
        CloudThreadPoolUtil.executeMetaDataScheduler(() -> doStopAllBackup(stopType, bizSubErrorCode));
    }

    /**
     * No validation step: the log line is followed at once by the queued stop.
     */
    private static void doStopAllBackup(int stopType, int bizSubErrorCode) {
        CloudKitLog.info(TAG, String.format("stopAllBackup, " + LOG_TAG_STOP_TYPE, stopType, bizSubErrorCode));
        CloudThreadPoolUtil.executeMetaData(() -> CloudMetaDataSyncImpl.getInstance().stopAllBackup(stopType, bizSubErrorCode));
    }

    /**
     * Recovery counterpart of stopBackup, with the same argument order, check and two-hop
     * dispatch.
     */
    public static void stopRecovery(CloudDataType dataType, String module, String zone, int stopType, int bizSubErrorCode) {
        CloudThreadPoolUtil.executeMetaDataScheduler(() -> doStopRecovery(dataType, module, zone, stopType, bizSubErrorCode));
    }

    private static void doStopRecovery(CloudDataType dataType, String module, String zone, int stopType, int bizSubErrorCode) {
        CloudKitLog.info(TAG, String.format("stopRecovery, cloudDataType = %s, " +
                        "module = %s, zone = %s, " + LOG_TAG_STOP_TYPE,
                dataType, module, zone, stopType, bizSubErrorCode));
        // As with stopBackup, a null in any of the three identifiers cancels the request after
        // logging.
        if (Utils.checkNotNull(dataType, module, zone)) {
            CloudThreadPoolUtil.executeMetaData(() -> CloudMetaDataSyncImpl.getInstance().stopRecovery(dataType, module, zone, stopType, bizSubErrorCode));
        } else {
            CloudKitLog.info(TAG, LOG_TAG_INVALID_PARAMS);
        }
    }

    /**
     * Stops recoveries for a data type and module across every zone.
     */
    public static void stopRecoveryByModule(CloudDataType dataType, String module, int stopType, int bizSubErrorCode) {
        CloudThreadPoolUtil.executeMetaDataScheduler(() -> doStopRecoveryByModule(dataType, module, stopType, bizSubErrorCode));
    }

    private static void doStopRecoveryByModule(CloudDataType dataType, String module, int stopType, int bizSubErrorCode) {
        CloudKitLog.info(TAG, String.format("stopRecoveryByModule, cloudDataType = %s, module = %s, " + LOG_TAG_STOP_TYPE, dataType, module, stopType, bizSubErrorCode));
        if (Utils.checkNotNull(dataType, module)) {
            CloudThreadPoolUtil.executeMetaData(() -> CloudMetaDataSyncImpl.getInstance().stopRecoveryByModule(dataType, module, stopType, bizSubErrorCode));
        } else {
            CloudKitLog.info(TAG, LOG_TAG_INVALID_PARAMS);
        }
    }

    /**
     * Stops recoveries for a whole data type.
     */
    public static void stopRecoveryByDataType(CloudDataType dataType, int stopType, int bizSubErrorCode) {
        CloudThreadPoolUtil.executeMetaDataScheduler(() -> doStopRecoveryByDataType(dataType, stopType, bizSubErrorCode));
    }

    private static void doStopRecoveryByDataType(CloudDataType dataType, int stopType, int bizSubErrorCode) {
        CloudKitLog.info(TAG, String.format("stopRecoveryByDataType, cloudDataType = %s, " + LOG_TAG_STOP_TYPE, dataType, stopType, bizSubErrorCode));
        if (Utils.checkNotNull(dataType)) {
            CloudThreadPoolUtil.executeMetaData(() -> CloudMetaDataSyncImpl.getInstance().stopRecoveryByDataType(dataType, stopType, bizSubErrorCode));
        } else {
            CloudKitLog.info(TAG, LOG_TAG_INVALID_PARAMS);
        }
    }

    /**
     * Stops every recovery, with no argument to validate.
     */
    public static void stopAllRecovery(int stopType, int bizSubErrorCode) {
        CloudThreadPoolUtil.executeMetaDataScheduler(() -> doStopAllRecovery(stopType, bizSubErrorCode));
    }

    private static void doStopAllRecovery(int stopType, int bizSubErrorCode) {
        CloudKitLog.info(TAG, String.format("stopAllRecovery, " + LOG_TAG_STOP_TYPE, stopType, bizSubErrorCode));
        CloudThreadPoolUtil.executeMetaData(() -> CloudMetaDataSyncImpl.getInstance().stopAllRecovery(stopType, bizSubErrorCode));
    }

    /**
     * Stops every backup and recovery through one impl call rather than calling stopAllBackup and
     * stopAllRecovery in turn.
     */
    public static void stopAllBackupAndRecovery(int stopType, int bizSubErrorCode) {
        CloudThreadPoolUtil.executeMetaDataScheduler(() -> doStopAllBackupAndRecovery(stopType, bizSubErrorCode));
    }

    /**
     * Like the other stop-all methods it has no null check; the stop codes are logged and passed
     * to the impl as they are.
     */
    private static void doStopAllBackupAndRecovery(int stopType, int bizSubErrorCode) {
        CloudKitLog.info(TAG, String.format("stopAllBackupAndRecovery, " + LOG_TAG_STOP_TYPE, stopType, bizSubErrorCode));
        CloudThreadPoolUtil.executeMetaData(() -> CloudMetaDataSyncImpl.getInstance().stopAllBackupAndRecovery(stopType, bizSubErrorCode));
    }

    /**
     * get the server count for this backupOrRecovery
     */
    public static CloudMetaDataServerCount getServerCount(String module,
                                                          String zone,
                                                          String requestSource,
                                                          CloudDataType cloudDataType,
                                                          int recordTypeVersion) {
        // Unlike most methods here, this runs on the caller's thread and returns its result
        // directly, so it blocks for as long as the impl call takes.
        CloudKitLog.info(TAG, String.format("getServerCount module = %s, zone = %s, requestSource = %s, cloudDataType = %s, recordTypeVersion = %s",
                module, zone, requestSource, cloudDataType, recordTypeVersion));
        // requestSource takes the place that sdkVersion fills in the other methods, and it is
        // checked along with module, zone and type; recordTypeVersion is an int and is not
        // checked.
        if (Utils.checkNotNull(module, zone, requestSource, cloudDataType)) {
            return CloudMetaDataSyncImpl.getInstance().getServerCount(module, zone, requestSource, cloudDataType, recordTypeVersion);
        } else {
            CloudKitLog.info(TAG, LOG_TAG_INVALID_PARAMS);
            // A failed check returns a count of 0 together with ERROR_INPUT_PARAM, so callers must
            // read the error as well, not just the count.
            return new CloudMetaDataServerCount(0L, CloudKitError.ERROR_INPUT_PARAM);
        }
    }

    /**
     * Splits its work between threads: the argument check and any error callback happen on the
     * caller's thread, and the report itself is queued on the scheduler pool.
     */
    public static void reportSyncEnd(String module,
                                     String zone,
                                     CloudDataType cloudDataType,
                                     String sdkVersion,
                                     CloudMetaDataSyncImpl.ReportSyncEndCallBack callback) {
        // Only module and cloudDataType are checked; zone and sdkVersion go on even when null.
        if (!Utils.checkNotNull(module, cloudDataType)) {
            CloudKitLog.error(TAG, "reportSyncEnd  invalid input params");
            // An error is reported straight away on the caller's thread, and the early return
            // keeps the request from being queued.
            callback.onError(CloudKitError.ERROR_INPUT_PARAM);
            return;
        }
        // The callback goes to the impl unwrapped, and the impl call runs directly on the
        // scheduler task with no second hop to executeMetaData.
        CloudThreadPoolUtil.executeMetaDataScheduler(() -> CloudMetaDataSyncImpl.getInstance().reportSyncEnd(module, zone, cloudDataType, sdkVersion, callback));
    }
}
