/*
 * Runs metadata backup and recovery against a cloud repository for each (data type, module, zone)
 * key, and persists per-key sync versions, full-recovery flags and transparent strings in a
 * key-value store scoped by data type. startBackup loops over batches supplied by an
 * ICloudMetaDataBackupAction and uploads each with the stored sysVersion. startRecovery downloads
 * a single batch, hands it to an ICloudMetaDataRecoveryAction and caches its sysVersion, hasMore
 * flag and transparent value in memory. completeRecovery must follow a successful startRecovery:
 * it persists those cached values, reports the version to the server and releases the running key
 * that startRecovery left set. Shared running and stopped maps let stop calls from other threads
 * mark a key and cancel its request, and the start methods check those marks between steps and
 * report the stop error in place of their own result.
 */
package com.heytap.cloudkit.libsync.metadata;

import android.text.TextUtils;

import com.heytap.cloudkit.libcommon.netrequest.CloudHttpProxy;
import com.heytap.cloudkit.libcommon.netrequest.bean.CloudBaseResponse;
import com.heytap.cloudkit.libcommon.netrequest.bean.CloudServerConfig;
import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libsync.bean.CloudGetMetaDataResult;
import com.heytap.cloudkit.libsync.bean.CloudQueryMetaDataRequest;
import com.heytap.cloudkit.libsync.metadata.adapter.ICloudMetaDataBackupAction;
import com.heytap.cloudkit.libsync.metadata.adapter.ICloudMetaDataRecoveryAction;
import com.heytap.cloudkit.libsync.metadata.bean.CloudMetaDataStopParam;
import com.heytap.cloudkit.libsync.metadata.check.CloudMetaDataChecker;
import com.heytap.cloudkit.libsync.metadata.check.ICloudChecker;
import com.heytap.cloudkit.libsync.metadata.helper.Utils;
import com.heytap.cloudkit.libsync.metadata.repository.CloudMetaDataRepository;
import com.heytap.cloudkit.libsync.metadata.track.CloudMetaDataTrack;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudBackupResponseData;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudGetMetaDataRspData;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudMetaDataRecord;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudRecoveryResponseData;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudReportEndRspData;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudReportSyncEndRequest;
import com.heytap.cloudkit.libsync.service.CloudDataType;
import com.heytap.cloudkit.libsync.service.CloudMetaDataServerCount;
import com.calvatro.AppContextHolder;
import com.calvatro.CloudKeyValueStore;
import com.calvatro.CloudKitLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A single shared instance, reached through getInstance, so that start, stop and complete calls
 * made on different threads all see the same running, stopped and cached-result maps.
 */
public class CloudMetaDataSyncImpl implements ICloudMetaDataSync {

    private static final String LOG_TAG_REQUEST_SOURCE = ", requestSource = ";

    private static final String LOG_TAG_ZONE = ", zone = ";

    private static final String LOG_TAG_AFTER_TRANSFER_STOP = "after transfer to stop, result = ";

    private static final String LOG_TAG_BACKUP_STOPPED = "backup stopped reset status, result = ";

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile CloudMetaDataSyncImpl sInstance;

    /**
     * Default batch size handed to backupAction.init; the constructor replaces it with the server
     * config value when that value is positive.
     */
    private static final int BATCH_UPLOAD_COUNT = 50;

    private static final String TAG = "CloudMetaDataSyncImpl";

    /**
     * Marks that no sysVersion was obtained for a key. completeRecovery treats it as nothing to
     * persist, and the error path of startRecovery writes it into the cache for that reason.
     */
    private static final long DEFAULT_SYS_VERSION = -1L;

    // 初始本地数据库sysVersion为0
    private static final long INIT_SYS_VERSION = 0L;

    /**
     * Sent as the business total count whenever the stored count must not be reported, that is
     * while the server still has more data or the hasMore flag is unknown.
     */
    private static final long DEFAULT_BIZ_METADATA_TOTAL_COUNT = -1L;

    /**
     * Persisted key prefix, joined with Utils.getKey(module, zone) and scoped by cloudDataType,
     * for the boolean that decides whether the next download is a full recovery; a missing value
     * reads as true.
     */
    private static final String KEY_FULL_RECOVERY_TAG_PREFIX = "full_recovery_tag_";

    /**
     * Persisted key prefix for the last sysVersion saved by completeRecovery; the clear methods
     * reset or delete keys under this prefix.
     */
    private static final String KEY_SYS_VERSION_PREFIX = "sys_version_";

    /**
     * Persisted key prefix for the transparent string kept during a full recovery; it is blanked
     * when the full recovery ends or when the sysVersion is reset.
     */
    private static final String KEY_FULL_RECOVERY_TRAN_PREFIX = "full_recovery_tran_";

    private static final String LOG_TAG_MODULE = ", module = ";

    private static final String LOG_TAG_DATA_TYPE = ", cloudDataType = ";

    private static final String LOG_TAG_RECORD_TYPE_VERSION = ", recordTypeVersion = ";

    /**
     * Entry-point names passed to tracking calls and to afterSuccess, so events can be attributed
     * to startBackup or startRecovery.
     */
    private static final String METHOD_NAME_START_BACKUP = "CloudMetaDataSyncImpl.startBackup";

    private static final String METHOD_NAME_START_RECOVERY = "CloudMetaDataSyncImpl.startRecovery";

    /**
     * Stop requests for running backups, keyed by Utils.getKey(cloudDataType, module, zone); the
     * value carries the error to report instead of the backup's own result. Entries are written
     * only by stop methods for keys found in the running map, and removed by startBackup when it
     * finishes.
     */
    private final Map<String, CloudMetaDataStopParam> mBackupStoppedMap = new ConcurrentHashMap<>();

    /**
     * Stop requests for running recoveries; startRecovery removes an entry only on its error path,
     * and completeRecovery removes it otherwise.
     */
    private final Map<String, CloudMetaDataStopParam> mRecoveryStoppedMap = new ConcurrentHashMap<>();

    /**
     * Makes the check of both running maps and the insert of a new running key one atomic step, so
     * two start calls for the same key cannot both proceed.
     */
    private final ReentrantLock mLock = new ReentrantLock();

    /**
     * Serializes completeRecovery and the three clear methods, so persisting a sysVersion never
     * interleaves with clearing one.
     */
    private final ReentrantLock mDBLock = new ReentrantLock();

    /**
     * Held while stop methods set stopped flags and while the finishing paths consume a flag and
     * remove the running key together; without it a stop landing between those two removals would
     * leave a stale flag that aborts the next run on the same key at its first check.
     */
    private final ReentrantLock mStopLock = new ReentrantLock();

    /**
     * Only the presence of a key matters, the value is always true; reportSyncEnd refuses to run
     * while this map or the recovery map holds any key.
     */
    private final Map<String, Boolean> mBackupRunningMap = new ConcurrentHashMap<>();

    /**
     * Set by startRecovery and removed either on its error path or by completeRecovery, so a
     * successful recovery stays "running" until completeRecovery is called.
     */
    private final Map<String, Boolean> mRecoveryRunningMap = new ConcurrentHashMap<>();

    /**
     * sysVersion from the last download per key, consumed by completeRecovery; set to
     * DEFAULT_SYS_VERSION after a failed recovery so a following completeRecovery persists
     * nothing.
     */
    private final Map<String, Long> mSysVersionMap = new ConcurrentHashMap<>();

    /**
     * Transparent value from the last full-recovery download per key; completeRecovery persists it
     * only while the full-recovery tag is still on.
     */
    private final Map<String, String> mTransparentMap = new ConcurrentHashMap<>();

    /**
     * hasMore flag of the last download per key; a missing entry means no download body was seen,
     * which completeRecovery treats as unknown.
     */
    private final Map<String, Boolean> mHasMoreDataMap = new ConcurrentHashMap<>();

    /**
     * Not final because the constructor may override it; read only by startBackup when it
     * initialises the backup action.
     */
    private int mBatchUploadCount = BATCH_UPLOAD_COUNT;

    //---------------------------------get------------------------------------//

    public CloudGetMetaDataResult getMetaDataList(String moduleName, String zone, String requestSource,
                                                  CloudDataType cloudDataType, List<String> cloudIds) {
        // Fetches metadata records for the given cloudIds, with a separate error for each failure
        // stage: a null response, a non-200 code mapped through getError with GET_META_DATA (so
        // network failures get their own error), and a null data body. NO_ERROR is returned only
        // together with the records.
        CloudKitError cloudKitError = CloudKitError.NO_ERROR;
        CloudKitLog.info(TAG, String.format(
                "getMetaDataLis module:%s, zone:%s, requestSource:%s, cloudDataType:%s, recordIds:%s",
                moduleName, zone, requestSource, cloudDataType, cloudIds));
        CloudBaseResponse<CloudGetMetaDataRspData> response = CloudMetaDataRepository.getInstance()
                .getMetaDataList(moduleName, zone, requestSource, cloudDataType, cloudIds);
        if (response == null) {
            CloudKitLog.error(TAG, "getMetaDataLis response is null");
            return new CloudGetMetaDataResult(CloudKitError.ERROR_GET_META_DATA_RSP_NULL);
        }
        if (!isResponseSuccess(response)) {
            CloudKitLog.error(TAG, "getMetaDataLis rsp error code:" + response.code + ", errmsg:" + response.errmsg);
            return new CloudGetMetaDataResult(getError(TYPE.GET_META_DATA, response));
        }
        CloudGetMetaDataRspData data = response.data;
        if (data == null) {
            CloudKitLog.error(TAG, "getMetaDataLis responseData is null");
            return new CloudGetMetaDataResult(CloudKitError.ERROR_GET_META_DATA_RSP_DATA_NULL);
        }
        return new CloudGetMetaDataResult(cloudKitError, data.getRecords());
    }

    /**
     * Same three-stage check as the cloudIds overload, but the query comes from a request object
     * and the errors come from the QUERY_META_DATA family.
     */
    public CloudGetMetaDataResult getMetaDataList(String moduleName, CloudDataType cloudDataType,
                                                  CloudQueryMetaDataRequest cloudQueryMetaDataRequest) {
        CloudKitError cloudKitError = CloudKitError.NO_ERROR;
        CloudKitLog.info(TAG, String.format(
                "getMetaDataLis cloudQueryMetaDataRequest module:%s, cloudDataType:%s, cloudQueryMetaDataRequest:%s",
                moduleName, cloudDataType, cloudQueryMetaDataRequest));
        CloudBaseResponse<CloudGetMetaDataRspData> response = CloudMetaDataRepository.getInstance()
                .getMetaDataList(moduleName, cloudDataType, cloudQueryMetaDataRequest);
        if (response == null) {
            CloudKitLog.error(TAG, "getMetaDataLis cloudQueryMetaDataRequest response is null");
            return new CloudGetMetaDataResult(CloudKitError.ERROR_QUERY_META_DATA_RSP_NULL);
        }
        if (!isResponseSuccess(response)) {
            CloudKitLog.error(TAG,
                    "getMetaDataLis cloudQueryMetaDataRequest rsp error code:" + response.code + ", errmsg:"
                            + response.errmsg);
            return new CloudGetMetaDataResult(getError(TYPE.QUERY_META_DATA, response));
        }
        CloudGetMetaDataRspData data = response.data;
        if (data == null) {
            CloudKitLog.error(TAG, "getMetaDataLis cloudQueryMetaDataRequest responseData is null");
            return new CloudGetMetaDataResult(CloudKitError.ERROR_QUERY_META_DATA_RSP_DATA_NULL);
        }
        return new CloudGetMetaDataResult(cloudKitError, data.getRecords());
    }

    /**
     * Runs once, from getInstance. A missing server config or a non-positive batchUploadCount
     * keeps the default; for example a config value of 0 leaves 50, while 100 makes every backup
     * batch size 100.
     */
    private CloudMetaDataSyncImpl() {
        CloudServerConfig serverConfig = AppContextHolder.getServerConfig();
        if (serverConfig != null && serverConfig.batchUploadCount > 0) {
            mBatchUploadCount = serverConfig.batchUploadCount;
        }
    }

    /**
     * Writes an empty string rather than deleting the key; getFullRecoveryTransparent maps a
     * missing value to empty too, so both states read alike.
     */
    private void clearFullRecoveryTransparent(CloudDataType cloudDataType, String module, String zone) {
        CloudKitLog.info(TAG, String.format("clearFullRecoveryTransparent, cloudDataType = %s, module = %s, zone = %s",
                cloudDataType, module, zone));
        CloudKeyValueStore.putString(KEY_FULL_RECOVERY_TRAN_PREFIX + Utils.getKey(module, zone), "",
                cloudDataType);
    }

    /**
     * The response must be non-null because its code and errmsg are read. Each type picks the
     * network-exception variant when response.code equals the proxy's network error code, and the
     * response variant otherwise.
     */
    private <T> CloudKitError getError(TYPE type, CloudBaseResponse<T> response) {
        CloudKitError innerError;
        switch (type) {
            // Example: a BACKUP response whose code equals the proxy's network error code becomes
            // ERROR_BACKUP_NETWORK_EXCEPTION, while a server code such as 500 becomes
            // ERROR_BACKUP_RESPONSE.
            case BACKUP:
                innerError = response.code == CloudHttpProxy.CloudProxyRspError.NETWORK_ERROR.getError()
                        ? CloudKitError.ERROR_BACKUP_NETWORK_EXCEPTION
                        : CloudKitError.ERROR_BACKUP_RESPONSE;
                break;
            case RECOVERY:
                innerError = response.code == CloudHttpProxy.CloudProxyRspError.NETWORK_ERROR.getError()
                        ? CloudKitError.ERROR_RECOVERY_NETWORK_EXCEPTION
                        : CloudKitError.ERROR_RECOVERY_RESPONSE;
                break;
            case GET_SERVER_COUNT:
                innerError = response.code == CloudHttpProxy.CloudProxyRspError.NETWORK_ERROR.getError()
                        ? CloudKitError.ERROR_GET_SERVER_COUNT_NETWORK_EXCEPTION
                        : CloudKitError.ERROR_GET_SERVER_COUNT;
                break;
            case GET_META_DATA:
                innerError = response.code == CloudHttpProxy.CloudProxyRspError.NETWORK_ERROR.getError()
                        ? CloudKitError.ERROR_GET_META_DATA_NETWORK_EXCEPTION
                        : CloudKitError.ERROR_GET_META_DATA;
                break;
            case QUERY_META_DATA:
                innerError = response.code == CloudHttpProxy.CloudProxyRspError.NETWORK_ERROR.getError()
                        ? CloudKitError.ERROR_QUERY_META_DATA_NETWORK_EXCEPTION
                        : CloudKitError.ERROR_QUERY_META_DATA;
                break;
            case REPORT_SYNC_END:
                innerError = response.code == CloudHttpProxy.CloudProxyRspError.NETWORK_ERROR.getError()
                        ? CloudKitError.ERROR_REPORT_SYNC_END_NETWORK_EXCEPTION
                        : CloudKitError.ERROR_REPORT_SYNC_END;
                break;
            // Every TYPE value has its own case, so this branch is reached by none of the current
            // values.
            default:
                innerError = CloudKitError.ERROR_OTHER;
                break;
        }
        // The chosen error is formatted with the numeric code and errmsg and then given the server
        // response info, so callers see the server's own code and message.
        CloudKitError cloudKitError = CloudKitError.createByFormat(innerError,
                String.valueOf(response.code), response.errmsg);
        CloudKitError.setServerRspInfo(cloudKitError, response);
        return cloudKitError;
    }

    //---------------------------------方法------------------------------------//

    private boolean getFullRecoveryTag(CloudDataType cloudDataType, String module, String zone) {
        // Defaults to true when nothing is stored, so a key that never finished a full recovery is
        // treated as needing one; only removeFullRecoveryIfNeeded turns it to false.
        CloudKitLog.info(TAG, String.format("getFullRecoveryTag, cloudDataType = %s, module = %s, zone = %s",
                cloudDataType, module, zone));
        return CloudKeyValueStore.getBoolean(KEY_FULL_RECOVERY_TAG_PREFIX + Utils.getKey(module, zone),
                true, cloudDataType);
    }

    /**
     * Double-checked locking: the unsynchronized read skips the lock once the instance exists, and
     * the second read under the class lock keeps two racing callers from building two instances.
     */
    public static CloudMetaDataSyncImpl getInstance() {
        if (sInstance == null) {
            synchronized (CloudMetaDataSyncImpl.class) {
                if (sInstance == null) {
                    sInstance = new CloudMetaDataSyncImpl();
                }
            }
        }
        return sInstance;
    }

    /**
     * Builds the record placed in a stopped map; isBackup selects the backup or recovery error
     * family. Example: stopReason 1 with isBackup true yields ERROR_BACKUP_STOPPED_MANUAL. Each
     * stopped key gets its own new param object.
     */
    private CloudMetaDataStopParam getStopParam(int stopReason, int innerCode, boolean isBackup) {
        CloudKitError cloudKitError;
        // stopReason 为 2：超限停止；其他：手动停止
        if (isBackup) {
            cloudKitError = stopReason == 2 ? CloudKitError.ERROR_BACKUP_STOPPED_LIMIT
                    : CloudKitError.ERROR_BACKUP_STOPPED_MANUAL;
        } else {
            cloudKitError = stopReason == 2 ? CloudKitError.ERROR_RECOVERY_STOPPED_LIMIT
                    : CloudKitError.ERROR_RECOVERY_STOPPED_MANUAL;
        }
        CloudMetaDataStopParam param = new CloudMetaDataStopParam();
        // createStopError folds innerCode into the chosen error; the interrupted run later reports
        // this error instead of its own result.
        param.setCloudKitError(CloudKitError.createStopError(cloudKitError, innerCode));
        CloudKitLog.info(TAG, "getStopParam, " + param);
        return param;
    }

    /**
     * 本地查询恢复同步标签{@link #setSysVersion(String, String, long, CloudDataType)}
     *
     * @return {@link #INIT_SYS_VERSION} 为未恢复过数据，否则为已成功恢复过数据
     */
    private long getSysVersion(String module, String zone, CloudDataType cloudDataType) {
        // Read at each recovery start, before every backup batch and by reportSyncEnd; a key never
        // saved or reset by clearSysVersion reads as 0.
        return CloudKeyValueStore.getLong(KEY_SYS_VERSION_PREFIX + Utils.getKey(module, zone),
                INIT_SYS_VERSION, cloudDataType);
    }

    /**
     * 下载结果是否还有更多数据
     */
    private boolean hasMoreDownloadData(CloudRecoveryResponseData responseData) {
        // A null body counts as no more data, so a 200 response without a body leaves
        // startRecovery reporting hasMoreData false.
        if (responseData == null) {
            return false;
        }
        return responseData.isHasMore();
    }

    /**
     * 返回结果是否成功，注意：并不代表网络请求成功
     */
    private <T> boolean isResponseSuccess(CloudBaseResponse<T> response) {
        // Only code 200 counts; any other code, including the proxy's network error code, is
        // handed to getError by the callers.
        if (response == null) {
            return false;
        }
        return response.code == 200;
    }

    private void removeFullRecoveryIfNeeded(CloudDataType cloudDataType, String module, String zone,
                                            boolean hasMoreData) {
        // Called by completeRecovery once a download result is known. With no more data the full
        // recovery is over, so the tag turns false and the stored transparent is blanked; with
        // more data pending both are kept for the next round.
        CloudKitLog.info(TAG, String.format(
                "removeFullRecoveryIfNeeded, cloudDataType = %s, module = %s, zone = %s, hasMoreData = %s",
                cloudDataType, module, zone, hasMoreData));
        if (!hasMoreData) {
            setFullRecoveryTag(cloudDataType, module, zone, false);
            clearFullRecoveryTransparent(cloudDataType, module, zone);
        }
    }

    // bizTotalCount 为业务侧计算的存量数，无效时为 -1
    private void reportSysVersion(String module, String zone, CloudDataType cloudDataType,
                                  long sysVersion, long bizTotalCount) {
        // Sends the sysVersion just persisted plus the count, or -1, to the server. The result is
        // only logged, so a failed report does not alter local state; the response must be
        // non-null because toString is called on it.
        CloudBaseResponse<?> response = CloudMetaDataRepository.getInstance()
                .reportMetaDataSysVersion(module, zone, cloudDataType, sysVersion, bizTotalCount);
        CloudKitLog.info(TAG, "reportSysVersion, response = " + response.toString());
    }

    private void setFullRecoveryIfNeeded(CloudDataType cloudDataType, String module, String zone,
                                         long sysVersion) {
        // A stored sysVersion of 0 means nothing was recovered yet or it was cleared, so the tag
        // is forced on before downloading; any other value leaves the tag as completeRecovery last
        // set it.
        CloudKitLog.info(TAG, String.format(
                "setFullRecoveryIfNeeded, cloudDataType = %s, module = %s, zone = %s, sysVersion = %s",
                cloudDataType, module, zone, sysVersion));
        if (sysVersion == INIT_SYS_VERSION) {
            setFullRecoveryTag(cloudDataType, module, zone, true);
        }
    }

    private void setFullRecoveryTag(CloudDataType cloudDataType, String module, String zone, boolean fullRecovery) {
        String key = KEY_FULL_RECOVERY_TAG_PREFIX + Utils.getKey(module, zone);
        // Store failures are logged and swallowed, so after a failure the tag keeps its previous
        // value.
        try {
            CloudKeyValueStore.putBoolean(key, fullRecovery, cloudDataType);
        } catch (Exception e) {
            CloudKitLog.error(TAG, "setFullRecoveryTag exception " + e.getMessage());
        }
    }

    private void setFullRecoveryTransparent(CloudDataType cloudDataType, String module, String zone,
                                            String transparent) {
        // Overwrites any earlier transparent for this module and zone within the data type.
        CloudKeyValueStore.putString(KEY_FULL_RECOVERY_TRAN_PREFIX + Utils.getKey(module, zone),
                transparent, cloudDataType);
        CloudKitLog.info(TAG, String.format(
                "setFullRecoveryTransparent, cloudDataType = %s, module = %s, zone = %s, transparent = %s",
                cloudDataType, module, zone, transparent));
    }

    /**
     * 保存同步标签，数据库中无该值或者为0，依然全量同步
     */
    private void setSysVersion(String module, String zone, long sysVersion, CloudDataType cloudDataType) {
        // An empty module or zone skips the write without notice, and a store failure is logged
        // without its cause and swallowed, so the previous sysVersion stays in place.
        if (!TextUtils.isEmpty(module) && !TextUtils.isEmpty(zone)) {
            String key = KEY_SYS_VERSION_PREFIX + Utils.getKey(module, zone);
            try {
                CloudKeyValueStore.putLong(key, sysVersion, cloudDataType);
            } catch (Exception e) {
                CloudKitLog.error(TAG, "setSysVersion exception ");
            }
        }
    }

    /**
     * {@link ICloudMetaDataSync#clearSysVersion(String, String, CloudDataType)}
     */
    @Override
    public void clearSysVersion(String module, String zone, CloudDataType cloudDataType) {
        // Resets one key to INIT_SYS_VERSION and blanks its transparent, so the next startRecovery
        // reads 0, turns the full-recovery tag on and downloads from scratch. A null cloudDataType
        // makes the call a no-op apart from the log.
        mDBLock.lock();
        try {
            CloudKitLog.info(TAG, "clearSysVersion module = " + module + LOG_TAG_ZONE + zone
                    + LOG_TAG_DATA_TYPE + cloudDataType);
            if (cloudDataType != null) {
                setSysVersion(module, zone, INIT_SYS_VERSION, cloudDataType);
                clearFullRecoveryTransparent(cloudDataType, module, zone);
                // 埋点，清除同步标签
                CloudMetaDataTrack.clearSysVersionImpl("CloudMetaDataSyncImpl.clearSysVersion", cloudDataType.getType());
            }
        } finally {
            mDBLock.unlock();
        }
    }

    /**
     * {@link ICloudMetaDataSync#clearSysVersionByDataType(CloudDataType)}
     */
    @Override
    public void clearSysVersionByDataType(CloudDataType cloudDataType) {
        // Deletes every stored sysVersion and transparent of this data type by prefix, so each key
        // reads as 0 on its next recovery. The full-recovery tags are not deleted, but
        // setFullRecoveryIfNeeded turns them on again when 0 is read. Both deletes share one try,
        // so a failure in the first skips the second.
        mDBLock.lock();
        try {
            CloudKitLog.info(TAG, "clearSysVersionByDataType cloudDataType:" + cloudDataType);
            if (cloudDataType != null) {
                try {
                    CloudKitLog.info(TAG, "clearSysVersionByDataType delete count:"
                            + CloudKeyValueStore.deleteByPrefix(KEY_SYS_VERSION_PREFIX, cloudDataType));
                    CloudKitLog.info(TAG, "clearRecoveryTransparentByDataType result :"
                            + CloudKeyValueStore.deleteByPrefix(KEY_FULL_RECOVERY_TRAN_PREFIX, cloudDataType));
                } catch (Exception e) {
                    CloudKitLog.error(TAG, "clearSysVersionByDataType deleteByPrefix " + e.getMessage());
                }
                // 埋点，清除同步标签
                CloudMetaDataTrack.clearSysVersionImpl("CloudMetaDataSyncImpl.clearSysVersionByDataType",
                        cloudDataType.getType());
            }
        } finally {
            mDBLock.unlock();
        }
    }

    /**
     * {@link ICloudMetaDataSync#clearSysVersionByModule(String, CloudDataType)}
     */
    @Override
    public void clearSysVersionByModule(String module, CloudDataType cloudDataType) {
        // Same as clearSysVersionByDataType, with the module name appended to the prefix; this
        // relies on the stored key, built from Utils.getKey(module, zone), starting with the
        // module.
        mDBLock.lock();
        try {
            CloudKitLog.info(TAG, "clearSysVersionByModule module = " + module
                    + LOG_TAG_DATA_TYPE + cloudDataType);
            if (cloudDataType != null) {
                try {
                    CloudKitLog.info(TAG, "clearSysVersionByModule delete count:"
                            + CloudKeyValueStore.deleteByPrefix(KEY_SYS_VERSION_PREFIX + module, cloudDataType));
                    CloudKitLog.info(TAG, "clearRecoveryTransparentByModule result :"
                            + CloudKeyValueStore.deleteByPrefix(KEY_FULL_RECOVERY_TRAN_PREFIX + module,
                            cloudDataType));
                } catch (Exception e) {
                    CloudKitLog.error(TAG, "clearSysVersionByModule exception " + e.getMessage());
                }
                // 埋点，清除同步标签
                CloudMetaDataTrack.clearSysVersionImpl("CloudMetaDataSyncImpl.clearSysVersionByModule",
                        cloudDataType.getType());
            }
        } finally {
            mDBLock.unlock();
        }
    }

    /**
     * {@link ICloudMetaDataSync#completeRecovery(String, String, boolean, CloudDataType, long)}
     */
    @SuppressWarnings("JavaDoc")
    @Override
    public void completeRecovery(String module, String zone, boolean hasMetaData,
                                 CloudDataType cloudDataType, long metaDataTotalCount) {
        // Second half of a recovery and required after each successful startRecovery: only here
        // are the running key released and the stopped flag cleared, and until then the same key
        // cannot start a backup or recovery and reportSyncEnd refuses. hasMetaData tells whether
        // the caller applied the downloaded batch.
        mDBLock.lock();
        try {
            CloudKitLog.info(TAG, "completeRecovery module = " + module + LOG_TAG_ZONE + zone
                    + ", isSuccess = " + hasMetaData + ", cloudDataType = " + cloudDataType
                    + ", metaDataTotalCount = " + metaDataTotalCount);
            String sysVersionMapKey = Utils.getKey(cloudDataType, module, zone);
            // Reads what startRecovery cached for this key, or DEFAULT_SYS_VERSION when nothing
            // was cached.
            long sysVersion = mSysVersionMap.get(sysVersionMapKey) != null
                    ? mSysVersionMap.get(sysVersionMapKey)
                    : DEFAULT_SYS_VERSION;

            // Tracking records the cached sysVersion before the decision to persist it, so runs
            // without a download show -1.
            CloudMetaDataTrack.completeRecoveryMetaDataImpl(
                    "CloudMetaDataSyncImpl.completeRecovery",
                    hasMetaData, cloudDataType.getType(), sysVersion);

            // 恢复失败、未拿到 sysVersion 或已停止时，不保存 sysVersion
            if (hasMetaData && sysVersion != DEFAULT_SYS_VERSION
                    && mRecoveryStoppedMap.get(sysVersionMapKey) == null) {
                // Missing when no download body was cached for this key, which the steps below
                // treat as unknown.
                Boolean hasMoreData = mHasMoreDataMap.get(Utils.getKey(cloudDataType, module, zone));
                // The transparent is persisted only while the full-recovery tag is still on, and
                // an empty cached value leaves the stored one untouched.
                if (getFullRecoveryTag(cloudDataType, module, zone)) {
                    String transparent = mTransparentMap.get(sysVersionMapKey);
                    CloudKitLog.info(TAG, "completeRecovery, transparent = " + transparent);
                    if (!TextUtils.isEmpty(transparent)) {
                        setFullRecoveryTransparent(cloudDataType, module, zone, transparent);
                    }
                }
                // An unknown hasMoreData leaves both tag and transparent as they are. Example:
                // hasMoreData false clears the tag, so the next startRecovery sends isFullRecovery
                // false with the version saved below.
                if (hasMoreData != null) {
                    CloudKitLog.info(TAG, "completeRecovery, before removeFullRecoveryIfNeeded, hasMoreData = "
                            + hasMoreData);
                    removeFullRecoveryIfNeeded(cloudDataType, module, zone, hasMoreData);
                }
                CloudKitLog.info(TAG, "completeRecovery, mSysVersion = " + sysVersion);
                // Persisted after the tag and transparent updates; the next startRecovery, every
                // later backup batch and reportSyncEnd read this value.
                setSysVersion(module, zone, sysVersion, cloudDataType);
                // 仍有更多数据或未知时，不上报存量
                if (hasMoreData == null || hasMoreData) {
                    CloudKitLog.info(TAG, "completeRecovery, bizTotalCount = " + DEFAULT_BIZ_METADATA_TOTAL_COUNT);
                    metaDataTotalCount = DEFAULT_BIZ_METADATA_TOTAL_COUNT;
                }
                // Example: hasMoreData false with a caller count of 300 reports 300, while
                // hasMoreData true or unknown reports -1 whatever the caller passed.
                reportSysVersion(module, zone, cloudDataType, sysVersion, metaDataTotalCount);
                CloudKitLog.info(TAG, "completeRecovery, setSysVersion done");
            }

            // 恢复逻辑完全处理结束再加锁
            mStopLock.lock();
            // Done under mStopLock, so a concurrent stop either finds the running key and sets its
            // flag before this point, or finds the key gone and sets nothing; no flag can be left
            // over for the next run.
            if (mRecoveryStoppedMap.get(Utils.getKey(cloudDataType, module, zone)) != null) {
                mRecoveryStoppedMap.remove(Utils.getKey(cloudDataType, module, zone));
                CloudKitLog.info(TAG, "completeRecovery, recovery stopped reset status");
            }
            // Released even when hasMetaData was false or nothing was persisted, so the key is
            // free for the next backup or recovery.
            mRecoveryRunningMap.remove(Utils.getKey(cloudDataType, module, zone));
            mStopLock.unlock();
        } finally {
            mDBLock.unlock();
        }
    }

    /**
     * Returns the persisted full-recovery transparent, with a missing value mapped to an empty
     * string; callers cannot tell a cleared value from one never written.
     */
    public String getFullRecoveryTransparent(CloudDataType cloudDataType, String module, String zone) {
        String transparent = CloudKeyValueStore.getString(
                KEY_FULL_RECOVERY_TRAN_PREFIX + Utils.getKey(module, zone), cloudDataType);
        CloudKitLog.info(TAG, String.format(
                "getFullRecoveryTransparent, cloudDataType = %s, module = %s, zone = %s, transparent = %s",
                cloudDataType, module, zone, transparent));
        return (transparent == null) ? "" : transparent;
    }

    /**
     * {@link ICloudMetaDataSync#getServerCount(String, String, String, CloudDataType, int)}
     */
    @Override
    public CloudMetaDataServerCount getServerCount(String module, String zone, String requestSource,
                                                   CloudDataType cloudDataType, int apiVersion) {
        // apiVersion is only logged. A failed request returns 0 together with the mapped
        // GET_SERVER_COUNT error.
        CloudKitError cloudKitError = CloudKitError.NO_ERROR;
        CloudKitLog.info(TAG, "getServerCount module = " + module + LOG_TAG_ZONE + zone
                + LOG_TAG_REQUEST_SOURCE + requestSource + LOG_TAG_DATA_TYPE + cloudDataType
                + LOG_TAG_RECORD_TYPE_VERSION + apiVersion);
        // 请求接口
        CloudBaseResponse<Long> response = CloudMetaDataRepository.getInstance()
                .getServerMetaCount(module, cloudDataType, zone, requestSource);
        // 处理返回值
        Long totalCount = null;
        if (isResponseSuccess(response)) {
            totalCount = response.data;
        } else {
            cloudKitError = getError(TYPE.GET_SERVER_COUNT, response);
        }
        // A 200 response with no count also yields 0, but with NO_ERROR, so callers must use the
        // error and not the count to spot failures.
        long metaDataCount = totalCount != null ? totalCount : 0L;
        CloudKitLog.info(TAG, "getServerCount totalCount = " + metaDataCount + ", cloudKitError = "
                + cloudKitError);
        return new CloudMetaDataServerCount(metaDataCount, cloudKitError);
    }

    public void reportSyncEnd(String module, String zone, CloudDataType cloudDataType, String requestSource,
                              ReportSyncEndCallBack reportSyncEndCallBack) {
        // Refuses while any backup or recovery is running for any key, not only the given one; a
        // recovery counts as running until completeRecovery. Each call ends in exactly one
        // callback.
        if (mBackupRunningMap.size() > 0) {
            CloudKitLog.error(TAG, "reportSyncEnd error , backup is running");
            reportSyncEndCallBack.onError(CloudKitError.ERROR_BACKUP_IMPL_ALREADY_RUNNING);
            return;
        }
        if (mRecoveryRunningMap.size() > 0) {
            CloudKitLog.error(TAG, "reportSyncEnd error , recovery is running");
            reportSyncEndCallBack.onError(CloudKitError.ERROR_RECOVERY_IMPL_ALREADY_RUNNING);
            return;
        }
        // Carries the persisted sysVersion, 0 if none was saved or it was cleared.
        CloudReportSyncEndRequest request = new CloudReportSyncEndRequest(zone,
                getSysVersion(module, zone, cloudDataType), requestSource);
        CloudBaseResponse<CloudReportEndRspData> cloudBaseResponse = CloudMetaDataRepository.getInstance()
                .reportSyncEnd(module, cloudDataType, request);
        CloudKitLog.info(TAG, "reportSyncEnd result:" + cloudBaseResponse);
        if (isResponseSuccess(cloudBaseResponse)) {
            // onSuccess receives false when the response has no body, and otherwise the server's
            // detail-report flag.
            reportSyncEndCallBack.onSuccess(cloudBaseResponse.data != null
                    && cloudBaseResponse.data.isNeedReportDetail());
        } else {
            reportSyncEndCallBack.onError(getError(TYPE.REPORT_SYNC_END, cloudBaseResponse));
        }
    }

    /**
     * {@link ICloudMetaDataSync#startBackup(String, String, String, CloudDataType, int, ICloudMetaDataBackupAction)}
     */
    @Override
    public void startBackup(String module, String zone, String requestSource,
                            CloudDataType cloudDataType, int apiVersion,
                            ICloudMetaDataBackupAction backupAction) {
        // A missing required argument returns without any callback, so the action is never
        // notified.
        if (!Utils.checkNotNull(module, zone, requestSource, cloudDataType, backupAction)) {
            CloudKitLog.info(TAG, "invalid input params");
            return;
        }

        // 添加备份的key
        mLock.lock();
        // Both running maps are checked under mLock before the key is claimed; each rejection
        // unlocks first, then reports through tracking and onError.
        if (mBackupRunningMap.get(Utils.getKey(cloudDataType, module, zone)) != null) {
            mLock.unlock();
            CloudKitLog.info(TAG, "startBackup, metadata backup is already running");
            CloudKitError innerError = CloudKitError.ERROR_BACKUP_IMPL_ALREADY_RUNNING;
            CloudMetaDataTrack.onBackupImplError(module, METHOD_NAME_START_BACKUP,
                    innerError.getInnerErrorCode(), innerError.getErrorMsg());
            backupAction.onError(innerError);
            return;
        }
        // 同一数据同步类型，module，zone 已添加恢复 Key，不能进行备份操作
        if (mRecoveryRunningMap.get(Utils.getKey(cloudDataType, module, zone)) != null) {
            mLock.unlock();
            CloudKitLog.info(TAG, "startBackup, metadata recovery is already running");
            CloudKitError innerError = CloudKitError.ERROR_RECOVERY_IMPL_ALREADY_RUNNING;
            CloudMetaDataTrack.onBackupImplError(module, METHOD_NAME_START_BACKUP,
                    innerError.getInnerErrorCode(), innerError.getErrorMsg());
            backupAction.onError(innerError);
            return;
        }
        // From here the key is claimed, and each exit below removes it under mStopLock before
        // notifying the action.
        mBackupRunningMap.put(Utils.getKey(cloudDataType, module, zone), true);
        mLock.unlock();

        // init receives the batch size before any other action call.
        backupAction.init(mBatchUploadCount);

        // A failed input check ends the run before any upload; if a stop was requested meanwhile,
        // the stop error replaces the check error and the flag is consumed together with the
        // running-key removal.
        CloudKitError cloudKitError = backupAction.checkInputDataSource();
        if (cloudKitError != CloudKitError.NO_ERROR) {
            CloudKitLog.info(TAG, "checkInputDataSource failed, result = " + cloudKitError);
            mStopLock.lock();
            CloudMetaDataStopParam param = mBackupStoppedMap.get(Utils.getKey(cloudDataType, module, zone));
            if (param != null) {
                mBackupStoppedMap.remove(Utils.getKey(cloudDataType, module, zone));
                CloudKitLog.info(TAG, LOG_TAG_BACKUP_STOPPED + cloudKitError);
                cloudKitError = param.getCloudKitError();
                CloudKitLog.info(TAG, LOG_TAG_AFTER_TRANSFER_STOP + cloudKitError);
            }
            mBackupRunningMap.remove(Utils.getKey(cloudDataType, module, zone));
            mStopLock.unlock();

            backupAction.onError(cloudKitError);
            CloudMetaDataTrack.onBackupImplError(module, METHOD_NAME_START_BACKUP,
                    cloudKitError.getInnerErrorCode(), cloudKitError.getErrorMsg());
            return;
        }
        // Called once before the first batch and again after each saved batch.
        backupAction.prepareNextBackup();

        // check runs before every batch, so a failing check ends the loop and is reported as the
        // run's error.
        ICloudChecker cloudChecker = new CloudMetaDataChecker();
        // One list is reused for all batches and handed to obtainBatchUploadList each time; a list
        // left empty after that call ends the loop with NO_ERROR, which is the normal finish.
        List<CloudMetaDataRecord> batchList = new ArrayList<>();
        while ((cloudKitError = cloudChecker.check()) == CloudKitError.NO_ERROR) {
            cloudKitError = backupAction.obtainBatchUploadList(batchList);
            if (cloudKitError != CloudKitError.NO_ERROR) {
                CloudKitLog.info(TAG, "obtainBatchUploadList failed, result = " + cloudKitError);
                break;
            }
            // obtainBatchUploadList结果为空，备份结束
            if (batchList.isEmpty()) {
                CloudKitLog.info(TAG, "batchList is empty");
                break;
            }

            // 数据库回调之后可能已经stop
            CloudMetaDataStopParam param = mBackupStoppedMap.get(Utils.getKey(cloudDataType, module, zone));
            // Checking before the upload avoids sending a batch that was stopped while it was
            // being read.
            if (param != null) {
                cloudKitError = param.getCloudKitError();
                CloudKitLog.info(TAG, LOG_TAG_AFTER_TRANSFER_STOP + cloudKitError);
                CloudKitLog.info(TAG, "backup stopped, before uploadBatchMetaDataSync");
                break;
            }

            CloudKitLog.info(TAG, "performBatchUpload module = " + module + LOG_TAG_ZONE + zone
                    + LOG_TAG_REQUEST_SOURCE + requestSource + LOG_TAG_DATA_TYPE + cloudDataType
                    + LOG_TAG_RECORD_TYPE_VERSION + apiVersion);
            // Read fresh from the store for every batch, so a completeRecovery or clear that runs
            // during a long backup changes the version sent with the next batch.
            long sysVersion = getSysVersion(module, zone, cloudDataType);
            CloudKitLog.info(TAG, "performBatchUpload, sysVersion = " + sysVersion);
            CloudBaseResponse<CloudBackupResponseData> response =
                    CloudMetaDataRepository.getInstance()
                            .uploadBatchMetaDataSync(module, zone, requestSource, cloudDataType, sysVersion,
                                    apiVersion, batchList);
            CloudBackupResponseData responseData = null;
            // A failed upload while a stop flag is set is taken as the cancellation issued by
            // stopUpload, so the stop error is used; otherwise getError maps the response with the
            // BACKUP family.
            if (!isResponseSuccess(response)) {
                param = mBackupStoppedMap.get(Utils.getKey(cloudDataType, module, zone));
                if (param != null) {
                    cloudKitError = param.getCloudKitError();
                    CloudKitLog.info(TAG, LOG_TAG_AFTER_TRANSFER_STOP + cloudKitError);
                    CloudKitLog.info(TAG, "backup stopped, network cancelled, code = "
                            + response.code + ", errMsg = " + response.errmsg);
                } else {
                    cloudKitError = getError(TYPE.BACKUP, response);
                }
            } else {
                // A 200 response may still carry a null body, which is handed to
                // saveBatchResponseData as it is.
                responseData = response.data;
            }
            if (cloudKitError != CloudKitError.NO_ERROR) {
                CloudKitLog.info(TAG, "performBatchUpload failed, result = " + cloudKitError);
                break;
            }
            // 保存返回结果
            cloudKitError = backupAction.saveBatchResponseData(responseData);
            // Only a NO_ERROR save lets the loop go on to the next batch.
            if (cloudKitError != CloudKitError.NO_ERROR) {
                CloudKitLog.info(TAG, "saveBatchResponseData failed, result = " + cloudKitError);
                break;
            }
            // 数据库回调之后可能已经stop
            param = mBackupStoppedMap.get(Utils.getKey(cloudDataType, module, zone));
            // Checking after the save lets a stop requested during the save end the run before
            // prepareNextBackup and the next check.
            if (param != null) {
                cloudKitError = param.getCloudKitError();
                CloudKitLog.info(TAG, LOG_TAG_AFTER_TRANSFER_STOP + cloudKitError);
                CloudKitLog.info(TAG, "backup stopped, before next loop");
                break;
            }
            backupAction.prepareNextBackup();
        }

        // A pending stop flag is consumed under mStopLock and its error wins over the error that
        // ended the loop; the running key is released before onError so the caller may restart at
        // once.
        if (cloudKitError != CloudKitError.NO_ERROR) { // 备份出错
            CloudKitLog.info(TAG, "onError, result = " + cloudKitError);
            mStopLock.lock();
            CloudMetaDataStopParam param = mBackupStoppedMap.get(Utils.getKey(cloudDataType, module, zone));
            if (param != null) {
                mBackupStoppedMap.remove(Utils.getKey(cloudDataType, module, zone));
                CloudKitLog.info(TAG, LOG_TAG_BACKUP_STOPPED + cloudKitError);
                cloudKitError = param.getCloudKitError();
                CloudKitLog.info(TAG, LOG_TAG_AFTER_TRANSFER_STOP + cloudKitError);
            }
            mBackupRunningMap.remove(Utils.getKey(cloudDataType, module, zone));
            mStopLock.unlock();

            backupAction.onError(cloudKitError);
            CloudMetaDataTrack.onBackupImplError(module, METHOD_NAME_START_BACKUP,
                    cloudKitError.getInnerErrorCode(), cloudKitError.getErrorMsg());
        } else { // 备份成功
            CloudKitLog.info(TAG, "onBackupSuccess");
            // A stop flag set after the last check is only cleared: the loop ended on an empty
            // batch, every batch was uploaded and saved, so success is still reported.
            mStopLock.lock();
            if (mBackupStoppedMap.get(Utils.getKey(cloudDataType, module, zone)) != null) {
                mBackupStoppedMap.remove(Utils.getKey(cloudDataType, module, zone));
                CloudKitLog.info(TAG, LOG_TAG_BACKUP_STOPPED + cloudKitError);
            }
            mBackupRunningMap.remove(Utils.getKey(cloudDataType, module, zone));
            mStopLock.unlock();

            backupAction.onSuccess();
            backupAction.afterSuccess(METHOD_NAME_START_BACKUP);
        }
    }

    /**
     * {@link ICloudMetaDataSync#startRecovery(
     * String, String, String, CloudDataType, int, ICloudMetaDataRecoveryAction)}
     */
    @Override
    public void startRecovery(String module, String zone, String requestSource,
                              CloudDataType cloudDataType, int apiVersion,
                              ICloudMetaDataRecoveryAction recoveryAction) {
        // A missing required argument returns without any callback, as in startBackup.
        if (!Utils.checkNotNull(module, zone, requestSource, cloudDataType, recoveryAction)) {
            CloudKitLog.info(TAG, "invalid input params");
            return;
        }
        // Start time, used only for the cost logged at the end.
        long now = System.currentTimeMillis();

        // 添加恢复的key
        mLock.lock();
        // Same mutual exclusion as startBackup: a backup or recovery already running on this key
        // blocks a new recovery.
        if (mBackupRunningMap.get(Utils.getKey(cloudDataType, module, zone)) != null) {
            mLock.unlock();
            CloudKitLog.info(TAG, "startRecovery, metadata backup is already running");
            CloudKitError innerError = CloudKitError.ERROR_BACKUP_IMPL_ALREADY_RUNNING;
            CloudMetaDataTrack.onRecoveryImplError(module, METHOD_NAME_START_RECOVERY,
                    innerError.getInnerErrorCode(), innerError.getErrorMsg());
            recoveryAction.onError(innerError);
            return;
        }
        // 同一数据同步类型，module，zone 已添加恢复 Key，不能进行恢复数据操作
        if (mRecoveryRunningMap.get(Utils.getKey(cloudDataType, module, zone)) != null) {
            mLock.unlock();
            CloudKitLog.info(TAG, "startRecovery, metadata recovery is already running");
            CloudKitError innerError = CloudKitError.ERROR_RECOVERY_IMPL_ALREADY_RUNNING;
            CloudMetaDataTrack.onRecoveryImplError(module, METHOD_NAME_START_RECOVERY,
                    innerError.getInnerErrorCode(), innerError.getErrorMsg());
            recoveryAction.onError(innerError);
            return;
        }
        // The key stays claimed after a successful run; only the error path below or
        // completeRecovery releases it.
        mRecoveryRunningMap.put(Utils.getKey(cloudDataType, module, zone), true);
        mLock.unlock();

        // 恢复数据开始之前，初始化 RecoveryActionImpl
        recoveryAction.init();

        boolean hasMoreData = false; // 是否还有更多数据
        long totalCount = 0; // boss metadata totalCount
        long remainderCount = 0; // boss metadata remaining count

        CloudKitError cloudKitError;
        // Read once and used for the single download. Example: a stored 0 turns the full-recovery
        // tag on through setFullRecoveryIfNeeded, while a stored 120 keeps the tag as
        // completeRecovery last left it.
        long sysVersion = getSysVersion(module, zone, cloudDataType);
        setFullRecoveryIfNeeded(cloudDataType, module, zone, sysVersion);
        // 本地数据库细粒度检查错误
        ICloudChecker cloudChecker = new CloudMetaDataChecker();
        // A failing check skips the download altogether and goes straight to the error path.
        cloudKitError = cloudChecker.check();
        if (cloudKitError == CloudKitError.NO_ERROR) {
            // 只下载一批，do-while(false) 便于提前结束
            do {
                // A stop requested before the download ends the run without any network call.
                CloudMetaDataStopParam param = mRecoveryStoppedMap.get(Utils.getKey(cloudDataType, module, zone));
                if (param != null) {
                    cloudKitError = param.getCloudKitError();
                    CloudKitLog.info(TAG, LOG_TAG_AFTER_TRANSFER_STOP + cloudKitError);
                    CloudKitLog.info(TAG, "recovery stopped, before downloadBatchMetaDataSync");
                    break;
                }
                CloudKitLog.info(TAG, "performBatchDownload module = " + module + LOG_TAG_ZONE + zone
                        + LOG_TAG_REQUEST_SOURCE + requestSource + LOG_TAG_DATA_TYPE + cloudDataType
                        + ", sysVersion = " + sysVersion + LOG_TAG_RECORD_TYPE_VERSION + apiVersion);
                // Read after setFullRecoveryIfNeeded, so a reset sysVersion turns this request
                // into a full one.
                boolean isFullRecovery = getFullRecoveryTag(cloudDataType, module, zone);
                CloudKitLog.info(TAG, "isFullRecovery = " + isFullRecovery);
                CloudBaseResponse<CloudRecoveryResponseData> response = CloudMetaDataRepository.getInstance()
                        .downloadBatchMetaDataSync(module, zone, requestSource, cloudDataType, sysVersion,
                                isFullRecovery, apiVersion);
                CloudRecoveryResponseData recoveryResponseData = null;

                // 处理服务器返回值
                if (!isResponseSuccess(response)) {
                    // Same rule as the backup upload: with a stop flag set, the failed response is
                    // taken as the cancellation issued by stopDownload.
                    param = mRecoveryStoppedMap.get(Utils.getKey(cloudDataType, module, zone));
                    if (param != null) {
                        cloudKitError = param.getCloudKitError();
                        CloudKitLog.info(TAG, LOG_TAG_AFTER_TRANSFER_STOP + cloudKitError);
                        CloudKitLog.info(TAG, "recovery stopped, network cancelled, code = "
                                + response.code + ", errMsg = " + response.errmsg);
                    } else {
                        cloudKitError = getError(TYPE.RECOVERY, response);
                    }
                } else {
                    recoveryResponseData = response.data;
                }
                if (cloudKitError != CloudKitError.NO_ERROR) {
                    CloudKitLog.info(TAG, "performBatchDownload failed, result = " + cloudKitError);
                    break;
                }
                // 保存本次下载的数据
                cloudKitError = recoveryAction.saveBatchResponseData(recoveryResponseData);
                if (cloudKitError != CloudKitError.NO_ERROR) {
                    CloudKitLog.info(TAG, "saveBatchResponseData failed, result = " + cloudKitError);
                    break;
                }
                // A stop after saving still turns the run into an error, so the results below are
                // not cached for this batch.
                param = mRecoveryStoppedMap.get(Utils.getKey(cloudDataType, module, zone));
                if (param != null) {
                    cloudKitError = param.getCloudKitError();
                    CloudKitLog.info(TAG, LOG_TAG_AFTER_TRANSFER_STOP + cloudKitError);
                    CloudKitLog.info(TAG, "recovery stopped, before loop end");
                    break;
                }
                // Computed only after every check passed, so a run that ends in error keeps
                // hasMoreData false.
                hasMoreData = hasMoreDownloadData(recoveryResponseData);

                // A 200 response without a body skips the caching, leaving the counts at 0 and the
                // cached values of any earlier run in place.
                if (recoveryResponseData != null) {
                    // 下载结果保存：是否还有更多数据
                    mHasMoreDataMap.put(Utils.getKey(cloudDataType, module, zone), hasMoreData);
                    // 下载结果保存：sysVersion
                    mSysVersionMap.put(Utils.getKey(cloudDataType, module, zone),
                            recoveryResponseData.getSysVersion());
                    // 下载结果保存：transparent
                    if (isFullRecovery && !TextUtils.isEmpty(recoveryResponseData.getTransparent())) {
                        // Cached only for full recoveries, and an empty value keeps whatever was
                        // cached before for this key.
                        mTransparentMap.put(Utils.getKey(cloudDataType, module, zone),
                                recoveryResponseData.getTransparent());
                    }
                    // 结果保存：totalCount 和 remainderCount
                    totalCount = recoveryResponseData.getTotalCount();
                    remainderCount = recoveryResponseData.getRemainderCount();
                    CloudKitLog.info(TAG, String.format(
                            "module = %s, zone = %s, hasMoreData = %b, mSysVersion = %s, totalCount = %s, "
                                    + "remainCount = %s", module, zone, hasMoreData,
                            mSysVersionMap.get(Utils.getKey(cloudDataType, module, zone)),
                            totalCount, remainderCount));
                }

            } while (false);
        }
        // Measured before the locked cleanup, so the cost covers the checker, the download and the
        // save.
        long cost = System.currentTimeMillis() - now;
        // The error path releases everything itself: it consumes a stop flag, whose error replaces
        // the one found, resets the cached results and removes the running key, all under
        // mStopLock.
        if (cloudKitError != CloudKitError.NO_ERROR) {
            // 请求结束，如果 stopMap 中包含此 Impl key 证明请求已经停止
            mStopLock.lock();
            CloudMetaDataStopParam param = mRecoveryStoppedMap.get(Utils.getKey(cloudDataType, module, zone));
            if (param != null) {
                mRecoveryStoppedMap.remove(Utils.getKey(cloudDataType, module, zone));
                CloudKitLog.info(TAG, "recovery stopped reset status, result = " + cloudKitError);
                cloudKitError = param.getCloudKitError();
                CloudKitLog.info(TAG, LOG_TAG_AFTER_TRANSFER_STOP + cloudKitError);
            }
            // With -1 cached, a completeRecovery called after this failure finds
            // DEFAULT_SYS_VERSION and persists nothing.
            mSysVersionMap.put(Utils.getKey(cloudDataType, module, zone), DEFAULT_SYS_VERSION);
            mTransparentMap.put(Utils.getKey(cloudDataType, module, zone), "");
            mRecoveryRunningMap.remove(Utils.getKey(cloudDataType, module, zone));
            mStopLock.unlock();

            CloudKitLog.info(TAG, "startRecovery onError, result = " + cloudKitError
                    + ", cost:" + cost);
            recoveryAction.onError(cloudKitError);
            CloudMetaDataTrack.onRecoveryImplError(module, METHOD_NAME_START_RECOVERY,
                    cloudKitError.getInnerErrorCode(), cloudKitError.getErrorMsg());
        } else {
            CloudKitLog.info(TAG, String.format("startRecovery onRecoverySuccess, cloudDataType = %s, "
                            + "module = %s, zone = %s, cost=%s",
                    cloudDataType, module, zone, cost));
            // Success keeps the running key and the cached values for completeRecovery;
            // afterSuccess gets the cached sysVersion, or INIT_SYS_VERSION when nothing was ever
            // cached for this key.
            recoveryAction.onSuccess(hasMoreData, totalCount, remainderCount);
            recoveryAction.afterSuccess(METHOD_NAME_START_RECOVERY,
                    mSysVersionMap.get(Utils.getKey(cloudDataType, module, zone)) != null
                            ? mSysVersionMap.get(Utils.getKey(cloudDataType, module, zone))
                            : INIT_SYS_VERSION, hasMoreData, totalCount, remainderCount);
        }
    }

    /**
     * {@link ICloudMetaDataSync#stopAllBackup(int, int)}
     */
    @Override
    public void stopAllBackup(int stopReason, int innerCode) {
        // Marks every running backup as stopped and cancels its upload, all while holding
        // mStopLock, so no finishing path can remove a key between its mark and its cancel. A
        // backup picks up the mark at its next check.
        mStopLock.lock();
        if (mBackupRunningMap.size() == 0) {
            CloudKitLog.info(TAG, "stopAllBackup, No backup is running");
            mStopLock.unlock();
            return;
        }
        for (String key : mBackupRunningMap.keySet()) {
            mBackupStoppedMap.put(key, getStopParam(stopReason, innerCode, true));
            CloudKitLog.info(TAG, "stopAllBackup, key = " + key);
            CloudMetaDataRepository.getInstance().stopUpload(key, stopReason, innerCode);
        }
        mStopLock.unlock();
    }

    /**
     * {@link ICloudMetaDataSync#stopAllBackupAndRecovery(int, int)}
     */
    @Override
    public void stopAllBackupAndRecovery(int stopReason, int innerCode) {
        // Each half takes mStopLock separately, so the two kinds are not stopped in one atomic
        // step.
        CloudKitLog.info(TAG, "stopAllBackupAndRecovery");
        stopAllBackup(stopReason, innerCode);
        stopAllRecovery(stopReason, innerCode);
    }

    /**
     * {@link ICloudMetaDataSync#stopAllRecovery(int, int)}
     */
    @Override
    public void stopAllRecovery(int stopReason, int innerCode) {
        // Recovery counterpart of stopAllBackup: marks every running recovery and cancels its
        // download while holding mStopLock.
        mStopLock.lock();
        if (mRecoveryRunningMap.size() == 0) {
            CloudKitLog.info(TAG, "stopAllRecovery, No recovery is running");
            mStopLock.unlock();
            return;
        }
        for (String key : mRecoveryRunningMap.keySet()) {
            mRecoveryStoppedMap.put(key, getStopParam(stopReason, innerCode, false));
            CloudKitLog.info(TAG, "stopAllRecovery, key = " + key);
            CloudMetaDataRepository.getInstance().stopDownload(key, stopReason, innerCode);
        }
        mStopLock.unlock();
    }

    /**
     * {@link ICloudMetaDataSync#stopBackup(CloudDataType, String, String, int, int)}
     */
    @Override
    public void stopBackup(CloudDataType cloudDataType, String module, String zone, int stopReason,
                           int innerCode) {
        // Invalid arguments return silently. The stopped flag is set under mStopLock, but the lock
        // is released before stopUpload is called, unlike the bulk stop methods that cancel while
        // holding it.
        if (cloudDataType == null || TextUtils.isEmpty(module) || TextUtils.isEmpty(zone)) {
            return;
        }
        mStopLock.lock();
        if (mBackupRunningMap.get(Utils.getKey(cloudDataType, module, zone)) != null) {
            mBackupStoppedMap.put(Utils.getKey(cloudDataType, module, zone),
                    getStopParam(stopReason, innerCode, true));
            CloudKitLog.info(TAG, "stopBackup, cloudDataType = " + cloudDataType.getType()
                    + LOG_TAG_MODULE + module + LOG_TAG_ZONE + zone);
            mStopLock.unlock();
            CloudMetaDataRepository.getInstance()
                    .stopUpload(Utils.getKey(cloudDataType, module, zone), stopReason, innerCode);
        } else {
            CloudKitLog.info(TAG, "No specified backup is running, cloudDataType = " + cloudDataType.getType()
                    + LOG_TAG_MODULE + module + LOG_TAG_ZONE + zone);
            mStopLock.unlock();
        }
    }

    /**
     * {@link ICloudMetaDataSync#stopBackupByDataType(CloudDataType, int, int)}
     */
    @Override
    public void stopBackupByDataType(CloudDataType cloudDataType, int stopReason, int innerCode) {
        // Matches running keys that start with the type string, which relies on
        // Utils.getKey(cloudDataType, module, zone) beginning with it; each match gets its own
        // stop param and an upload cancel.
        if (cloudDataType == null) {
            return;
        }
        mStopLock.lock();
        if (mBackupRunningMap.size() == 0) {
            CloudKitLog.info(TAG, "stopBackupByDataType, No backup is running, "
                    + "cloudDataType = " + cloudDataType.getType());
            mStopLock.unlock();
            return;
        }
        boolean stopFlag = false;
        for (String key : mBackupRunningMap.keySet()) {
            if (key.startsWith(cloudDataType.getType())) {
                mBackupStoppedMap.put(key, getStopParam(stopReason, innerCode, true));
                CloudKitLog.info(TAG, "stopBackupByDataType, cloudDataType = " + cloudDataType.getType());
                CloudMetaDataRepository.getInstance().stopUpload(key, stopReason, innerCode);
                stopFlag = true;
            }
        }
        if (!stopFlag) {
            CloudKitLog.info(TAG, "stopBackupByDataType, No specified backup is running, "
                    + "cloudDataType = " + cloudDataType.getType());
        }
        mStopLock.unlock();
    }

    /**
     * {@link ICloudMetaDataSync#stopBackupByModule(CloudDataType, String, int, int)}
     */
    @Override
    public void stopBackupByModule(CloudDataType cloudDataType, String module, int stopReason, int innerCode) {
        // Matches keys starting with Utils.getKey(cloudDataType, module), so every zone of that
        // module is stopped.
        if (cloudDataType == null || TextUtils.isEmpty(module)) {
            return;
        }
        mStopLock.lock();
        if (mBackupRunningMap.size() == 0) {
            CloudKitLog.info(TAG, "stopBackupByModule, No backup is running, cloudDataType = "
                    + cloudDataType.getType() + LOG_TAG_MODULE + module);
            mStopLock.unlock();
            return;
        }
        boolean stopFlag = false;
        for (String key : mBackupRunningMap.keySet()) {
            if (key.startsWith(Utils.getKey(cloudDataType, module))) {
                mBackupStoppedMap.put(key, getStopParam(stopReason, innerCode, true));
                CloudKitLog.info(TAG, "stopBackupByModule, cloudDataType = " + cloudDataType.getType()
                        + LOG_TAG_MODULE + module);
                CloudMetaDataRepository.getInstance().stopUpload(key, stopReason, innerCode);
                stopFlag = true;
            }
        }
        if (!stopFlag) {
            CloudKitLog.info(TAG, "stopBackupByModule, No specified backup is running, cloudDataType = "
                    + cloudDataType.getType() + LOG_TAG_MODULE + module);
        }
        mStopLock.unlock();
    }

    /**
     * {@link ICloudMetaDataSync#stopRecovery(CloudDataType, String, String, int, int)}
     */
    @Override
    public void stopRecovery(CloudDataType cloudDataType, String module, String zone,
                             int stopReason, int innerCode) {
        // Recovery counterpart of stopBackup: the flag is set under mStopLock and stopDownload is
        // called after the lock is released.
        if (cloudDataType == null || TextUtils.isEmpty(module) || TextUtils.isEmpty(zone)) {
            return;
        }
        mStopLock.lock();
        if (mRecoveryRunningMap.get(Utils.getKey(cloudDataType, module, zone)) != null) {
            mRecoveryStoppedMap.put(Utils.getKey(cloudDataType, module, zone),
                    getStopParam(stopReason, innerCode, false));
            CloudKitLog.info(TAG, "stopRecovery, cloudDataType = " + cloudDataType.getType()
                    + LOG_TAG_MODULE + module + LOG_TAG_ZONE + zone);
            mStopLock.unlock();
            CloudMetaDataRepository.getInstance()
                    .stopDownload(Utils.getKey(cloudDataType, module, zone), stopReason, innerCode);
        } else {
            CloudKitLog.info(TAG, "No specified recovery is running, cloudDataType = "
                    + cloudDataType.getType() + LOG_TAG_MODULE + module + LOG_TAG_ZONE + zone);
            mStopLock.unlock();
        }
    }

    /**
     * {@link ICloudMetaDataSync#stopRecoveryByDataType(CloudDataType, int, int)}
     */
    @Override
    public void stopRecoveryByDataType(CloudDataType cloudDataType, int stopReason, int innerCode) {
        // Matches running recovery keys by the type-string prefix, as stopBackupByDataType does
        // for backups.
        if (cloudDataType == null) {
            return;
        }
        mStopLock.lock();
        if (mRecoveryRunningMap.size() == 0) {
            CloudKitLog.info(TAG, "stopRecoveryByDataType, No recovery is running, cloudDataType = "
                    + cloudDataType.getType());
            mStopLock.unlock();
            return;
        }
        boolean stopFlag = false;
        for (String key : mRecoveryRunningMap.keySet()) {
            if (key.startsWith(cloudDataType.getType())) {
                mRecoveryStoppedMap.put(key, getStopParam(stopReason, innerCode, false));
                CloudKitLog.info(TAG, "stopRecoveryByDataType, cloudDataType = " + cloudDataType.getType());
                CloudMetaDataRepository.getInstance().stopDownload(key, stopReason, innerCode);
                stopFlag = true;
            }
        }
        if (!stopFlag) {
            CloudKitLog.info(TAG, "stopRecoveryByDataType, No specified recovery is running, "
                    + "cloudDataType = " + cloudDataType.getType());
        }
        mStopLock.unlock();
    }

    /**
     * {@link ICloudMetaDataSync#stopRecoveryByModule(CloudDataType, String, int, int)}
     */
    @Override
    public void stopRecoveryByModule(CloudDataType cloudDataType, String module, int stopReason, int innerCode) {
        // Matches recovery keys starting with Utils.getKey(cloudDataType, module), covering every
        // zone of the module.
        if (cloudDataType == null || TextUtils.isEmpty(module)) {
            return;
        }
        mStopLock.lock();
        if (mRecoveryRunningMap.size() == 0) {
            CloudKitLog.info(TAG, "stopRecoveryByModule, No recovery is running, cloudDataType = "
                    + cloudDataType.getType() + LOG_TAG_MODULE + module);
            mStopLock.unlock();
            return;
        }
        boolean stopFlag = false;
        for (String key : mRecoveryRunningMap.keySet()) {
            if (key.startsWith(Utils.getKey(cloudDataType, module))) {
                mRecoveryStoppedMap.put(key, getStopParam(stopReason, innerCode, false));
                CloudKitLog.info(TAG, "stopRecoveryByModule, cloudDataType = " + cloudDataType.getType()
                        + LOG_TAG_MODULE + module);
                CloudMetaDataRepository.getInstance().stopDownload(key, stopReason, innerCode);
                stopFlag = true;
            }
        }
        if (!stopFlag) {
            CloudKitLog.info(TAG, "stopRecoveryByModule, No specified recovery is running, "
                    + "cloudDataType = " + cloudDataType.getType() + LOG_TAG_MODULE + module);
        }
        mStopLock.unlock();
    }

    /**
     * Result callback of reportSyncEnd, called on the thread that called reportSyncEnd; each
     * request ends in exactly one of the two methods.
     */
    public interface ReportSyncEndCallBack {
        /**
         * needReport is true only when the response body exists and its detail-report flag is set.
         */
        void onSuccess(boolean needReport);

        /**
         * Receives either a running-conflict error or the error mapped with REPORT_SYNC_END.
         */
        void onError(CloudKitError error);
    }

    /**
     * Selects the pair of network and response errors that getError chooses between for each kind
     * of request.
     */
    enum TYPE {
        /**
         * 备份标记
         */
        BACKUP,
        /**
         * 恢复标记
         */
        RECOVERY,
        /**
         * 获取服务器数量标记
         */
        GET_SERVER_COUNT,
        /**
         * 下载元数据列表
         */
        GET_META_DATA,
        /**
         * 查询元数据查询
         */
        QUERY_META_DATA,
        /**
         * 同步结束上报
         */
        REPORT_SYNC_END,
    }

}
