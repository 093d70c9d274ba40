/*
 * Turns metadata backup and recovery milestones, errors, stops and service-binding failures into
 * tracking events, and passes each event to SyncTrigger.getInstance().track as soon as it is
 * built. Most public methods copy their arguments into one TrackEvent under fixed key strings. The
 * four methods that take record lists go through batchCall instead. batchCall cuts a list longer
 * than 500 into sub-lists and calls a private do… method once per chunk. That method flattens the
 * chunk's records into parallel JSON arrays with Gson. The class keeps no mutable state, so its
 * methods can be called in any order.
 */
package com.heytap.cloudkit.libsync.metadata.track;

import com.google.gson.Gson;
import com.heytap.cloudkit.libcommon.track.CloudTrackType;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudBackupResponseError;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudBackupResponseRecord;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudMetaDataRecord;
import com.calvatro.SyncTrigger;
import com.calvatro.TrackEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Static-only helper: each public method builds its events from its arguments alone and sends them
 * at once. The list-based methods send nothing when the list is null or empty.
 */
public class CloudMetaDataTrack {

    /**
     * Largest number of records one batch event carries; a list of 1,200 records becomes three
     * events of 500, 500 and 200.
     */
    private static final int BATCH_METADATA_COUNT = 500;
    /**
     * First builder argument shared by every event here except the two stop events, which use the
     * no-argument builder with a LOG track type instead.
     */
    private static final String EVENT_TYPE = "development";
    private static final String BIND_SERVICE_FAILED = "bind_service_failed";
    /**
     * Separate event name for the overload without a module, so reports with and without a module
     * stay distinguishable.
     */
    private static final String BIND_SERVICE_FAILED_WITHOUT_MODULE = "bind_service_failed_without_module";

    /**
     * Key strings below are shared by many events, so a rename changes the field name in every
     * event that uses it.
     */
    private static final String KEY_MODULE = "module";
    private static final String KEY_METHOD_NAME = "method_name";

    /**
     * Reports a service-binding failure together with the module and calling method name.
     */
    public static void onBindServiceFailed(String module, String methodName) {
        TrackEvent event = new TrackEvent.Builder(EVENT_TYPE, BIND_SERVICE_FAILED, true)
                .put(KEY_MODULE, module)
                .put(KEY_METHOD_NAME, methodName)
                .build();
        // The event is handed off here, synchronously, inside the caller's call.
        SyncTrigger.getInstance().track(event);
    }

    /**
     * Same failure report for callers that have no module; it uses its own event name and leaves
     * out the module key.
     */
    public static void onBindServiceFailed(String methodName) {
        TrackEvent event = new TrackEvent.Builder(EVENT_TYPE, BIND_SERVICE_FAILED_WITHOUT_MODULE, true)
                .put(KEY_METHOD_NAME, methodName)
                .build();
        SyncTrigger.getInstance().track(event);
    }

    /**
     * Private constructor keeps the class from being instantiated; all access is through static
     * methods.
     */
    private CloudMetaDataTrack() {
    }

    /**
     * Receives one chunk of the list and its batch index; batchCall invokes it synchronously, once
     * per chunk.
     */
    private interface Callback<V> {
        void call(List<V> list, int index);
    }

    /**
     * Splits the list into chunks of BATCH_METADATA_COUNT; a list that fits into one chunk
     * is passed whole with batch index -1.
     */
    private static <T> void batchCall(List<T> list, Callback<T> callback) {
        // A null or empty list or a null callback produces no call at all, so no event is sent.
        if (list == null || list.isEmpty() || callback == null) {
            return;
        }

        // A list that fits in one chunk goes out whole with index -1. So 500 records give a single
        // call with -1, while 501 records take the else branch and give two calls: index 0 with
        // 500 records and index 1 with 1 record.
        if (list.size() <= BATCH_METADATA_COUNT) {
            callback.call(list, -1);
        } else {
            // fromIndex and toIndex form a half-open range [fromIndex, toIndex) over the list; the
            // first chunk is [0, 500).
            int fromIndex = 0;
            int index = 0;
            int toIndex = BATCH_METADATA_COUNT;

            // Stops once the range becomes empty. For 1,200 records the loop calls with [0,500),
            // [500,1000) and [1000,1200). Then fromIndex is 1200 and toIndex is min(1700, 1200) =
            // 1200, which fails fromIndex < toIndex.
            while (fromIndex < toIndex && toIndex <= list.size()) {
                // subList is a view over the caller's list, not a copy; the callback reads it
                // before the loop moves on.
                callback.call(list.subList(fromIndex, toIndex), index);

                fromIndex = toIndex;
                // Math.min clamps the last chunk to the list end, so a shorter final chunk is
                // still sent rather than skipped.
                toIndex = Math.min(toIndex + BATCH_METADATA_COUNT, list.size());
                // Chunk indexes start at 0, so they never collide with the -1 used for an unsplit
                // list.
                index++;
            }

        }
    }

    private static final String CLEAR_SYS_VERSION = "clear_sys_version";
    private static final String KEY_CLOUD_DATA_TYPE = "cloud_data_type";

    /**
     * Reports a sys-version clear with the calling method and cloud data type.
     */
    public static void clearSysVersion(String methodName, String cloudDataType) {
        TrackEvent event = new TrackEvent.Builder(EVENT_TYPE, CLEAR_SYS_VERSION, true)
                .put(KEY_METHOD_NAME, methodName)
                .put(KEY_CLOUD_DATA_TYPE, cloudDataType)
                .build();
        SyncTrigger.getInstance().track(event);
    }

    private static final String CLEAR_SYS_VERSION_IMPL = "clear_sys_version_impl";

    /**
     * Same fields as clearSysVersion under a separate event name, so the two reports can be told
     * apart.
     */
    public static void clearSysVersionImpl(String methodName, String cloudDataType) {
        TrackEvent event = new TrackEvent.Builder(EVENT_TYPE, CLEAR_SYS_VERSION_IMPL, true)
                .put(KEY_METHOD_NAME, methodName)
                .put(KEY_CLOUD_DATA_TYPE, cloudDataType)
                .build();
        SyncTrigger.getInstance().track(event);
    }

    private static final String CLEAR_SYS_VERSION_STUB_SERVICE = "clear_sys_version_stub_service";

    /**
     * Third variant of the sys-version clear report, again differing only in event name.
     */
    public static void clearSysVersionStubService(String methodName, String cloudDataType) {
        TrackEvent event = new TrackEvent.Builder(EVENT_TYPE, CLEAR_SYS_VERSION_STUB_SERVICE, true)
                .put(KEY_METHOD_NAME, methodName)
                .put(KEY_CLOUD_DATA_TYPE, cloudDataType)
                .build();
        SyncTrigger.getInstance().track(event);
    }

    private static final String COMPLETE_RECOVERY = "complete_recovery";
    private static final String KEY_IS_SUCCESS = "is_success";

    /**
     * Reports the end of a recovery with a success flag, stored as a boolean value.
     */
    public static void completeRecoveryMetaData(String methodName, boolean isSuccess, String cloudDataType) {
        TrackEvent event = new TrackEvent.Builder(EVENT_TYPE, COMPLETE_RECOVERY, true)
                .put(KEY_METHOD_NAME, methodName)
                .put(KEY_IS_SUCCESS, isSuccess)
                .put(KEY_CLOUD_DATA_TYPE, cloudDataType)
                .build();
        SyncTrigger.getInstance().track(event);
    }

    private static final String COMPLETE_RECOVERY_IMPL = "complete_recovery_impl";
    private static final String KEY_SYS_VERSION = "sys_version";

    /**
     * Like completeRecoveryMetaData, but also carries the sys version as a long under the
     * sys_version key, which the batch events also use.
     */
    public static void completeRecoveryMetaDataImpl(String methodName, boolean isSuccess, String cloudDataType, long sysVersion) {
        TrackEvent event = new TrackEvent.Builder(EVENT_TYPE, COMPLETE_RECOVERY_IMPL, true)
                .put(KEY_METHOD_NAME, methodName)
                .put(KEY_IS_SUCCESS, isSuccess)
                .put(KEY_CLOUD_DATA_TYPE, cloudDataType)
                .put(KEY_SYS_VERSION, sysVersion)
                .build();
        SyncTrigger.getInstance().track(event);
    }

    private static final String COMPLETE_RECOVERY_STUB_SERVICE = "complete_recovery_stub_service";

    /**
     * Completion report with the same three fields as completeRecoveryMetaData under its own event
     * name.
     */
    public static void completeRecoveryMetaDataStubService(String methodName, boolean isSuccess, String cloudDataType) {
        TrackEvent event = new TrackEvent.Builder(EVENT_TYPE, COMPLETE_RECOVERY_STUB_SERVICE, true)
                .put(KEY_METHOD_NAME, methodName)
                .put(KEY_IS_SUCCESS, isSuccess)
                .put(KEY_CLOUD_DATA_TYPE, cloudDataType)
                .build();
        SyncTrigger.getInstance().track(event);
    }

    /**
     * Sends one event for a single chunk from startBackupMetaData. The count field is the chunk
     * size, not the full list size, and index is the batch id: -1 when unsplit, 0 upward when
     * split.
     */
    private static void doStartBackupMetaData(String module, String methodName, String backupRequestSource, String cloudDataType, List<CloudMetaDataRecord> resultRecords, String fileUri, int index) {
        // Repeats batchCall's empty check, so a direct call with an empty list also sends nothing.
        if (resultRecords == null || resultRecords.isEmpty()) {
            return;
        }

        // Four parallel lists filled in record order, so position i in each array describes the
        // same record.
        List<String> sysRecordIdList = new ArrayList<>();
        List<Integer> sysDataTypeList = new ArrayList<>();
        List<Long> sysVersionList = new ArrayList<>();
        List<String> operatorTypeList = new ArrayList<>();
        for (CloudMetaDataRecord record : resultRecords) {
            sysRecordIdList.add(record.getSysRecordId());
            sysDataTypeList.add(record.getSysDataType());
            sysVersionList.add(record.getSysVersion());
            operatorTypeList.add(record.getOperatorType());
        }
        // toJson renders each list as a JSON array string, for example ["a","b"] for ids and [1,2]
        // for numbers; the event stores strings, not nested lists.
        Gson gson = new Gson();
        // START_BACKUP_BATCH and the other keys used here are declared further down. Methods can
        // use them because they are compile-time constants.
        TrackEvent event = new TrackEvent.Builder(EVENT_TYPE, START_BACKUP_BATCH, true)
                .put(KEY_MODULE, module)
                .put(KEY_METHOD_NAME, methodName)
                .put(KEY_BACKUP_REQUEST_SOURCE, backupRequestSource)
                .put(KEY_CLOUD_DATA_TYPE, cloudDataType)
                .put(KEY_FILE_URI, fileUri)
                .put(KEY_BACKUP_REQUEST_METADATA_COUNT, resultRecords.size())
                .put(KEY_BATCH_ID, index)
                .put(KEY_SYS_RECORD_ID, gson.toJson(sysRecordIdList))
                .put(KEY_SYS_DATA_TYPE, gson.toJson(sysDataTypeList))
                .put(KEY_SYS_VERSION, gson.toJson(sysVersionList))
                .put(KEY_OPERATOR_TYPE, gson.toJson(operatorTypeList))
                .build();
        SyncTrigger.getInstance().track(event);
    }

    /**
     * Sends one event per chunk of backup error entries, pairing each entry's record id with its
     * sub-server error code.
     */
    private static void doStartBackupMetaDataErrorData(String methodName, List<CloudBackupResponseError> errorList, String fileUri, String cloudDataType, int index) {
        if (errorList == null || errorList.isEmpty()) {
            return;
        }
        List<String> sysRecordIdList = new ArrayList<>();
        List<Integer> singleServerErrorCodeList = new ArrayList<>();
        for (CloudBackupResponseError error : errorList) {
            sysRecordIdList.add(error.getSysRecordId());
            // The code is read from each entry's nested error object, and the two lists stay
            // index-aligned with the entries.
            singleServerErrorCodeList.add(error.getCloudKitError().getSubServerErrorCode());
        }

        Gson gson = new Gson();
        // The error count is the size of this chunk only, so summing it across batch ids gives the
        // full total.
        TrackEvent event = new TrackEvent.Builder(EVENT_TYPE, START_BACKUP_ERROR_DATA_BATCH, true)
                .put(KEY_METHOD_NAME, methodName)
                .put(KEY_FILE_URI, fileUri)
                .put(KEY_CLOUD_DATA_TYPE, cloudDataType)
                .put(KEY_BACKUP_RESPONSE_ERROR_COUNT, errorList.size())
                .put(KEY_BATCH_ID, index)
                .put(KEY_SYS_RECORD_ID, gson.toJson(sysRecordIdList))
                .put(KEY_BACKUP_SINGLE_SERVER_ERROR_CODE, gson.toJson(singleServerErrorCodeList))
                .build();
        SyncTrigger.getInstance().track(event);

    }

    /**
     * Sends one event per chunk of successful backup responses. The record id, version and
     * operator type lists stay aligned by position.
     */
    private static void doStartBackupMetaDataSuccessData(String methodName, List<CloudBackupResponseRecord> successList, String fileUri, String cloudDataType, int batchId) {
        if (successList == null || successList.isEmpty()) {
            return;
        }
        List<String> sysRecordIdList = new ArrayList<>();
        List<Long> sysVersionList = new ArrayList<>();
        List<String> operatorTypeList = new ArrayList<>();
        for (CloudBackupResponseRecord record : successList) {
            sysRecordIdList.add(record.getSysRecordId());
            sysVersionList.add(record.getSysVersion());
            operatorTypeList.add(record.getOperatorType());
        }

        Gson gson = new Gson();
        // batchId is the index passed in by batchCall: -1 for an unsplit list, otherwise 0, 1, 2
        // and so on.
        TrackEvent event = new TrackEvent.Builder(EVENT_TYPE, START_BACKUP_SUCCESS_DATA_BATCH, true)
                .put(KEY_METHOD_NAME, methodName)
                .put(KEY_FILE_URI, fileUri)
                .put(KEY_CLOUD_DATA_TYPE, cloudDataType)
                .put(KEY_BACKUP_RESPONSE_SUCCESS_COUNT, successList.size())
                .put(KEY_BATCH_ID, batchId)
                .put(KEY_SYS_RECORD_ID, gson.toJson(sysRecordIdList))
                .put(KEY_SYS_VERSION, gson.toJson(sysVersionList))
                .put(KEY_OPERATOR_TYPE, gson.toJson(operatorTypeList))
                .build();
        SyncTrigger.getInstance().track(event);
    }

    /**
     * Sends one event per chunk of recovered records. It adds each record's sys status where the
     * backup batch sends operator type.
     */
    private static void doStartRecoveryMetaDataResponseData(String methodName, String cloudDataType, List<CloudMetaDataRecord> recordList, String fileUri, int index) {
        if (recordList == null || recordList.isEmpty()) {
            return;
        }
        List<String> sysRecordIdList = new ArrayList<>();
        List<Integer> sysDataTypeList = new ArrayList<>();
        List<Long> sysVersionList = new ArrayList<>();
        List<Integer> sysStatusList = new ArrayList<>();
        for (CloudMetaDataRecord record : recordList) {
            sysRecordIdList.add(record.getSysRecordId());
            sysDataTypeList.add(record.getSysDataType());
            sysVersionList.add(record.getSysVersion());
            sysStatusList.add(record.getSysStatus());
        }

        Gson gson = new Gson();
        // The count key here is the recovery-specific one, and it holds this chunk's size.
        TrackEvent event = new TrackEvent.Builder(EVENT_TYPE, START_RECOVERY_RESPONSE_DATA_BATCH, true)
                .put(KEY_METHOD_NAME, methodName)
                .put(KEY_FILE_URI, fileUri)
                .put(KEY_CLOUD_DATA_TYPE, cloudDataType)
                .put(KEY_RECOVERY_RESPONSE_METADATA_COUNT, recordList.size())
                .put(KEY_BATCH_ID, index)
                .put(KEY_SYS_RECORD_ID, gson.toJson(sysRecordIdList))
                .put(KEY_SYS_DATA_TYPE, gson.toJson(sysDataTypeList))
                .put(KEY_SYS_VERSION, gson.toJson(sysVersionList))
                .put(KEY_SYS_STATUS, gson.toJson(sysStatusList))
                .build();
        SyncTrigger.getInstance().track(event);
    }

    private static final String ERROR_BACKUP = "error_backup";
    private static final String KEY_INNER_ERROR_CODE = "inner_error_code";
    private static final String KEY_INNER_ERROR_MSG = "inner_error_msg";

    /**
     * Reports a backup error with module, method, error code and message.
     */
    public static void onBackupError(String module, String methodName, int innerErrorCode, String innerErrorMsg) {
        TrackEvent event = new TrackEvent.Builder(EVENT_TYPE, ERROR_BACKUP, true)
                .put(KEY_MODULE, module)
                .put(KEY_METHOD_NAME, methodName)
                .put(KEY_INNER_ERROR_CODE, innerErrorCode)
                .put(KEY_INNER_ERROR_MSG, innerErrorMsg)
                .build();
        SyncTrigger.getInstance().track(event);
    }

    /**
     * Key and event-name constants for backup-start reporting; several keys, such as file_uri and
     * batch_id, are also used by the recovery events.
     */
    private static final String START_BACKUP = "start_backup";
    private static final String KEY_BACKUP_REQUEST_SOURCE = "backup_request_source";
    private static final String KEY_FILE_URI = "file_uri";
    private static final String KEY_BACKUP_REQUEST_METADATA_COUNT = "backup_request_metadata_count";
    private static final String START_BACKUP_BATCH = "start_backup_batch";
    private static final String KEY_BATCH_ID = "batch_id";
    private static final String KEY_SYS_RECORD_ID = "sys_record_id";
    private static final String KEY_SYS_DATA_TYPE = "sys_data_type";
    private static final String KEY_OPERATOR_TYPE = "operator_type";

    /**
     * Forwards each chunk and its index to doStartBackupMetaData, and the lambda supplies the
     * other arguments unchanged. More than 500 records gives several start_backup_batch events.
     */
    public static void startBackupMetaData(String module, String methodName, String backupRequestSource, String cloudDataType, List<CloudMetaDataRecord> resultRecords, String fileUri) {
        batchCall(resultRecords, (list, index) -> doStartBackupMetaData(module, methodName, backupRequestSource, cloudDataType, list, fileUri, index));
    }

    private static final String START_BACKUP_SUCCESS_DATA = "start_backup_success_data";
    private static final String KEY_BACKUP_RESPONSE_SUCCESS_COUNT = "backup_response_success_count";
    private static final String START_BACKUP_SUCCESS_DATA_BATCH = "start_backup_success_data_batch";

    /**
     * Batches successful backup responses; each chunk becomes one start_backup_success_data_batch
     * event.
     */
    public static void startBackupMetaDataSuccessData(String methodName, List<CloudBackupResponseRecord> successList, String fileUri, String cloudDataType) {
        batchCall(successList, (list, index) -> doStartBackupMetaDataSuccessData(methodName, list, fileUri, cloudDataType, index));
    }

    private static final String START_BACKUP_ERROR_DATA = "start_backup_error_data";
    private static final String KEY_BACKUP_RESPONSE_ERROR_COUNT = "backup_response_error_count";
    private static final String START_BACKUP_ERROR_DATA_BATCH = "start_backup_error_data_batch";
    private static final String KEY_BACKUP_SINGLE_SERVER_ERROR_CODE = "backup_single_server_error_code";

    /**
     * Batches backup error entries; each chunk becomes one start_backup_error_data_batch event.
     */
    public static void startBackupMetaDataErrorData(String methodName, List<CloudBackupResponseError> errorList, String fileUri, String cloudDataType) {
        batchCall(errorList, (list, index) -> doStartBackupMetaDataErrorData(methodName, list, fileUri, cloudDataType, index));
    }

    private static final String START_BACKUP_CALLBACK_SERVICE = "start_backup_callback_service";

    /**
     * Reports a backup step with method, file URI and cloud data type only, with no record
     * details.
     */
    public static void startBackupMetaDataCallbackService(String methodName, String fileUri, String cloudDataType) {
        TrackEvent event = new TrackEvent.Builder(EVENT_TYPE, START_BACKUP_CALLBACK_SERVICE, true)
                .put(KEY_METHOD_NAME, methodName)
                .put(KEY_FILE_URI, fileUri)
                .put(KEY_CLOUD_DATA_TYPE, cloudDataType)
                .build();
        SyncTrigger.getInstance().track(event);
    }

    private static final String START_BACKUP_IMPL = "start_backup_impl";

    /**
     * Reports a backup start with module, request source, data type and file URI, without
     * per-record details.
     */
    public static void startBackupMetaDataImpl(String module, String methodName, String backupRequestSource, String cloudDataType, String fileUri) {
        TrackEvent event = new TrackEvent.Builder(EVENT_TYPE, START_BACKUP_IMPL, true)
                .put(KEY_MODULE, module)
                .put(KEY_METHOD_NAME, methodName)
                .put(KEY_BACKUP_REQUEST_SOURCE, backupRequestSource)
                .put(KEY_CLOUD_DATA_TYPE, cloudDataType)
                .put(KEY_FILE_URI, fileUri)
                .build();
        SyncTrigger.getInstance().track(event);
    }

    private static final String START_BACKUP_STUB_SERVICE = "start_backup_stub_service";

    /**
     * Same fields as startBackupMetaDataImpl under a separate event name.
     */
    public static void startBackupMetaDataStubService(String module, String methodName, String backupRequestSource, String cloudDataType, String fileUri) {
        TrackEvent event = new TrackEvent.Builder(EVENT_TYPE, START_BACKUP_STUB_SERVICE, true)
                .put(KEY_MODULE, module)
                .put(KEY_METHOD_NAME, methodName)
                .put(KEY_BACKUP_REQUEST_SOURCE, backupRequestSource)
                .put(KEY_CLOUD_DATA_TYPE, cloudDataType)
                .put(KEY_FILE_URI, fileUri)
                .build();
        SyncTrigger.getInstance().track(event);
    }

    private static final String ERROR_BACKUP_CALLBACK_SERVICE = "error_backup_callback_service";

    /**
     * Error report without a module key, unlike onBackupError and onBackupImplError.
     */
    public static void onBackupCallbackServiceError(String methodName, int innerErrorCode, String innerErrorMsg) {
        TrackEvent event = new TrackEvent.Builder(EVENT_TYPE, ERROR_BACKUP_CALLBACK_SERVICE, true)
                .put(KEY_METHOD_NAME, methodName)
                .put(KEY_INNER_ERROR_CODE, innerErrorCode)
                .put(KEY_INNER_ERROR_MSG, innerErrorMsg)
                .build();
        SyncTrigger.getInstance().track(event);
    }

    private static final String ERROR_BACKUP_IMPL = "error_backup_impl";

    /**
     * Same fields as onBackupError under its own event name, so the reports can be told apart.
     */
    public static void onBackupImplError(String module, String methodName, int innerErrorCode, String innerErrorMsg) {
        TrackEvent event = new TrackEvent.Builder(EVENT_TYPE, ERROR_BACKUP_IMPL, true)
                .put(KEY_MODULE, module)
                .put(KEY_METHOD_NAME, methodName)
                .put(KEY_INNER_ERROR_CODE, innerErrorCode)
                .put(KEY_INNER_ERROR_MSG, innerErrorMsg)
                .build();
        SyncTrigger.getInstance().track(event);
    }

    private static final String ERROR_RECOVERY = "error_recovery";

    /**
     * Recovery counterpart of onBackupError, with the same four fields.
     */
    public static void onRecoveryError(String module, String methodName, int innerErrorCode, String innerErrorMsg) {
        TrackEvent event = new TrackEvent.Builder(EVENT_TYPE, ERROR_RECOVERY, true)
                .put(KEY_MODULE, module)
                .put(KEY_METHOD_NAME, methodName)
                .put(KEY_INNER_ERROR_CODE, innerErrorCode)
                .put(KEY_INNER_ERROR_MSG, innerErrorMsg)
                .build();
        SyncTrigger.getInstance().track(event);
    }

    private static final String START_RECOVERY = "start_recovery";
    private static final String KEY_RECOVERY_REQUEST_SOURCE = "recovery_request_source";

    /**
     * Reports a recovery start; the request source goes under its own recovery key, separate from
     * the backup one.
     */
    public static void startRecoveryMetaData(String module, String methodName, String recoveryRequestSource, String cloudDataType) {
        TrackEvent event = new TrackEvent.Builder(EVENT_TYPE, START_RECOVERY, true)
                .put(KEY_MODULE, module)
                .put(KEY_METHOD_NAME, methodName)
                .put(KEY_RECOVERY_REQUEST_SOURCE, recoveryRequestSource)
                .put(KEY_CLOUD_DATA_TYPE, cloudDataType)
                .build();
        SyncTrigger.getInstance().track(event);
    }

    private static final String START_RECOVERY_RESPONSE_DATA = "start_recovery_response_data";
    private static final String KEY_RECOVERY_RESPONSE_METADATA_COUNT = "recovery_response_metadata_count";
    private static final String START_RECOVERY_RESPONSE_DATA_BATCH = "start_recovery_response_data_batch";
    private static final String KEY_SYS_STATUS = "sys_status";

    /**
     * Batches recovered records; each chunk becomes one start_recovery_response_data_batch event,
     * with index -1 when the list is not split.
     */
    public static void startRecoveryMetaDataResponseData(String methodName, String cloudDataType, List<CloudMetaDataRecord> recordList, String fileUri) {
        batchCall(recordList, (list, index) -> doStartRecoveryMetaDataResponseData(methodName, cloudDataType, list, fileUri, index));
    }

    private static final String START_RECOVERY_CALLBACK_SERVICE = "start_recovery_callback_service";
    private static final String KEY_HAS_MORE_DATA = "has_more_data";
    private static final String KEY_TOTAL_COUNT = "total_count";
    private static final String KEY_REMAIN_COUNT = "remain_count";

    /**
     * Reports paging state: whether more data follows, plus the total and remaining counts stored
     * as longs.
     */
    public static void startRecoveryMetaDataCallbackService(String methodName, String fileUri, String cloudDataType, boolean hasMoreData, long totalCount, long remainCount) {
        TrackEvent event = new TrackEvent.Builder(EVENT_TYPE, START_RECOVERY_CALLBACK_SERVICE, true)
                .put(KEY_METHOD_NAME, methodName)
                .put(KEY_FILE_URI, fileUri)
                .put(KEY_CLOUD_DATA_TYPE, cloudDataType)
                .put(KEY_HAS_MORE_DATA, hasMoreData)
                .put(KEY_TOTAL_COUNT, totalCount)
                .put(KEY_REMAIN_COUNT, remainCount)
                .build();
        SyncTrigger.getInstance().track(event);
    }

    private static final String START_RECOVERY_IMPL = "start_recovery_impl";

    /**
     * The most detailed recovery report: the start fields plus file URI, sys version and the
     * paging counters.
     */
    public static void startRecoveryMetaDataImpl(String module, String methodName, String recoveryRequestSource, String cloudDataType, String fileUri, long sysVersion, boolean hasMoreData, long totalCount, long remainCount) {
        TrackEvent event = new TrackEvent.Builder(EVENT_TYPE, START_RECOVERY_IMPL, true)
                .put(KEY_MODULE, module)
                .put(KEY_METHOD_NAME, methodName)
                .put(KEY_RECOVERY_REQUEST_SOURCE, recoveryRequestSource)
                .put(KEY_CLOUD_DATA_TYPE, cloudDataType)
                .put(KEY_FILE_URI, fileUri)
                .put(KEY_SYS_VERSION, sysVersion)
                .put(KEY_HAS_MORE_DATA, hasMoreData)
                .put(KEY_TOTAL_COUNT, totalCount)
                .put(KEY_REMAIN_COUNT, remainCount)
                .build();
        SyncTrigger.getInstance().track(event);
    }

    private static final String START_RECOVERY_STUB_SERVICE = "start_recovery_stub_service";

    /**
     * Same fields as startRecoveryMetaData under its own event name.
     */
    public static void startRecoveryMetaDataStubService(String module, String methodName, String recoveryRequestSource, String cloudDataType) {
        TrackEvent event = new TrackEvent.Builder(EVENT_TYPE, START_RECOVERY_STUB_SERVICE, true)
                .put(KEY_MODULE, module)
                .put(KEY_METHOD_NAME, methodName)
                .put(KEY_RECOVERY_REQUEST_SOURCE, recoveryRequestSource)
                .put(KEY_CLOUD_DATA_TYPE, cloudDataType)
                .build();
        SyncTrigger.getInstance().track(event);
    }

    private static final String ERROR_RECOVERY_CALLBACK_SERVICE = "error_recovery_callback_service";

    /**
     * Recovery error report without a module, matching onBackupCallbackServiceError.
     */
    public static void onRecoveryCallbackServiceError(String methodName, int innerErrorCode, String innerErrorMsg) {
        TrackEvent event = new TrackEvent.Builder(EVENT_TYPE, ERROR_RECOVERY_CALLBACK_SERVICE, true)
                .put(KEY_METHOD_NAME, methodName)
                .put(KEY_INNER_ERROR_CODE, innerErrorCode)
                .put(KEY_INNER_ERROR_MSG, innerErrorMsg)
                .build();
        SyncTrigger.getInstance().track(event);
    }

    private static final String ERROR_RECOVERY_IMPL = "error_recovery_impl";

    /**
     * Same fields as onRecoveryError under a separate event name.
     */
    public static void onRecoveryImplError(String module, String methodName, int innerErrorCode, String innerErrorMsg) {
        TrackEvent event = new TrackEvent.Builder(EVENT_TYPE, ERROR_RECOVERY_IMPL, true)
                .put(KEY_MODULE, module)
                .put(KEY_METHOD_NAME, methodName)
                .put(KEY_INNER_ERROR_CODE, innerErrorCode)
                .put(KEY_INNER_ERROR_MSG, innerErrorMsg)
                .build();
        SyncTrigger.getInstance().track(event);
    }

    /**
     * Constants for the stop events. Both stops share the event value metaStop and differ only in
     * their opCode, 5110 for backup and 5120 for recovery.
     */
    private static final String KEY_EVENT = "event";
    private static final String METADATA_STOP_EVENT = "metaStop";
    private static final String KEY_CONTAINER = "container";
    private static final String KEY_ZONE = "zone";
    private static final String KEY_OPCODE = "opCode";
    private static final int OP_CODE_STOP_BACKUP = 5110;
    private static final String KEY_ERR_TYPE = "errType";
    private static final String KEY_BIZ_ERR_TYPE = "bizErrType";
    private static final int OP_CODE_STOP_RECOVERY = 5120;

    /**
     * Reports a stopped backup with container, zone and the two error-type integers.
     */
    public static void stopBackup(String container, String zone, int errType, int bizErrType) {

        // Uses the no-argument builder with the LOG track type, and puts the event name under the
        // "event" key instead of passing it to the builder.
        TrackEvent event = new TrackEvent.Builder()
                .setTrackType(CloudTrackType.LOG)
                .put(KEY_EVENT, METADATA_STOP_EVENT)
                .put(KEY_CONTAINER, container)
                .put(KEY_OPCODE, OP_CODE_STOP_BACKUP)
                .put(KEY_ZONE, zone)
                .put(KEY_ERR_TYPE, errType)
                .put(KEY_BIZ_ERR_TYPE, bizErrType)
                .build();
        SyncTrigger.getInstance().track(event);
    }


    /**
     * Reports a stopped recovery; it is identical to stopBackup except for the opCode.
     */
    public static void stopRecovery(String container, String zone, int errType, int bizErrType) {

        // Built the same way as in stopBackup, so a consumer can only tell the two apart by the
        // opCode.
        TrackEvent event = new TrackEvent.Builder()
                .setTrackType(CloudTrackType.LOG)
                .put(KEY_EVENT, METADATA_STOP_EVENT)
                .put(KEY_CONTAINER, container)
                .put(KEY_OPCODE, OP_CODE_STOP_RECOVERY)
                .put(KEY_ZONE, zone)
                .put(KEY_ERR_TYPE, errType)
                .put(KEY_BIZ_ERR_TYPE, bizErrType)
                .build();
        SyncTrigger.getInstance().track(event);
    }

}
