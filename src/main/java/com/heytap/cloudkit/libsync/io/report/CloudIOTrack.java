/*
 * Builds tracking events for transfer start and finish, exceeded count limits, expired or existing
 * files, md5 mismatches, cloud space results, transfer speed and stops. Each event goes to
 * SyncTrigger for reporting. Most events use the development event type and the fixed key names
 * below. The start and finish events share a common set of file attributes added by
 * addReportCloudIO. Each method builds and sends its event in one call and keeps no state between
 * calls.
 */
package com.heytap.cloudkit.libsync.io.report;

import android.text.TextUtils;

import com.heytap.cloudkit.libcommon.bean.io.CloudIOType;
import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libcommon.track.CloudTrackType;
import com.heytap.cloudkit.libsync.io.CloudIOFileListener;
import com.heytap.cloudkit.libsync.service.CloudDataType;
import com.heytap.cloudkit.libsync.service.CloudIOFile;
import com.calvatro.SyncTrigger;
import com.calvatro.TrackEvent;

public class CloudIOTrack {

    /**
     * Event type used by every event here except the log event built in stopReport.
     */
    private static final String EVENT_TYPE = "development";
    private static final String KEY_TYPE = "type";
    private static final String KEY_MODULE = "module";
    private static final String KEY_SHARE_INFO = "is_share";
    private static final String KEY_THUMB_INFO = "is_thumb";
    private static final String KEY_FILE_URI = "file_uri";
    private static final String KEY_FILE_PATH = "file_path";
    private static final String KEY_FILE_SIZE = "file_size";
    private static final String KEY_MD5 = "md5";
    private static final String KEY_ERROR_CODE = "error_code";
    private static final String KEY_SUB_ERROR_CODE = "sub_error_code";
    private static final String KEY_CLOUD_ID = "cloud_id";
    private static final String KEY_RECORD_ID = "record_id";
    private static final String KEY_CHECK_PAYLOAD = "check_payload";
    private static final String KEY_ERROR_MSG = "error_msg";
    private static final String KEY_DATA_TYPE = "data_type";
    private static final String KEY_REQUEST_ID = "requestId";
    private static final String KEY_CLOUDIOFILE_LISTENER = "cloudIOFileListener";
    private static final String KEY_IO_URL = "io_url";
    private static final String SUB_DOWNLOAD_TYPE = "sub_download_type";
    private static final String KEY_COUNT = "count";
    private static final String KEY_EVENT = "event";
    private static final String KEY_CONTAINER = "container";
    private static final String KEY_ZONE = "zone";
    private static final String KEY_OPCODE = "opCode";
    private static final String KEY_ERRTYPE = "errType";
    private static final String KEY_BIZERRTYPE = "bizErrType";
    private static final String KEY_SERVER_ERROR_CODE = "server_error_code";

    /**
     * Always adds data type, transfer type and module. Record id and the optional string fields go
     * in only when non-empty. Share and thumb flags go in as 1 or 0, and the size only when
     * positive. Downloads also get the sub download type, plus the IO URL if present. Example: a
     * download with a cloud id and no thumb info gets is_share 1, is_thumb 0 and
     * sub_download_type.
     */
    private static void addReportCloudIO(TrackEvent.Builder builder, CloudIOFile cloudIOFile, CloudDataType dataType) {
        if (!TextUtils.isEmpty(cloudIOFile.getRecordId())) {
            builder.put(KEY_RECORD_ID, cloudIOFile.getRecordId());
        }
        builder.put(KEY_DATA_TYPE, dataType.getType());
        builder.put(KEY_TYPE, cloudIOFile.getType());
        builder.put(KEY_MODULE, cloudIOFile.getModule());

        if (!TextUtils.isEmpty(cloudIOFile.getFileUri())) {
            builder.put(KEY_FILE_URI, cloudIOFile.getFileUri());
        }
        if (!TextUtils.isEmpty(cloudIOFile.getFilePath())) {
            builder.put(KEY_FILE_PATH, cloudIOFile.getFilePath());
        }
        if (!TextUtils.isEmpty(cloudIOFile.getMd5())) {
            builder.put(KEY_MD5, cloudIOFile.getMd5());
        }
        if (!TextUtils.isEmpty(cloudIOFile.getCloudId())) {
            builder.put(KEY_CLOUD_ID, cloudIOFile.getCloudId());
        }
        if (!TextUtils.isEmpty(cloudIOFile.getCheckPayload())) {
            builder.put(KEY_CHECK_PAYLOAD, cloudIOFile.getCheckPayload());
        }
        // is_share is derived from the cloud id, the same field checked just above.
        if (!TextUtils.isEmpty(cloudIOFile.getCloudId())) {
            builder.put(KEY_SHARE_INFO, 1);
        } else {
            builder.put(KEY_SHARE_INFO, 0);
        }
        if (!TextUtils.isEmpty(cloudIOFile.getCloudThumbInfo())) {
            builder.put(KEY_THUMB_INFO, 1);
        } else {
            builder.put(KEY_THUMB_INFO, 0);
        }
        // A size of 0 or less is left out rather than reported.
        if (cloudIOFile.getFileSize() > 0) {
            builder.put(KEY_FILE_SIZE, cloudIOFile.getFileSize());
        }
        // Compared with the numeric code of the DOWNLOAD type, so uploads and other types skip the
        // keys inside.
        if (cloudIOFile.getType() == CloudIOType.DOWNLOAD.getType()) {
            builder.put(SUB_DOWNLOAD_TYPE, cloudIOFile.getSubDownloadType());
            if (!TextUtils.isEmpty(cloudIOFile.getIoUrl())) {
                builder.put(KEY_IO_URL, cloudIOFile.getIoUrl());
            }
        }
    }

    /**
     * The request id and listener are optional, and the listener is recorded by its toString text.
     * The file attributes are added after these keys.
     */
    public static void serviceStartTransferFile(String requestId, CloudIOFile cloudIOFile, CloudDataType dataType,
            CloudIOFileListener listener) {
        TrackEvent.Builder builder = new TrackEvent.Builder(EVENT_TYPE, "service_start_transferfile", true);
        if (!TextUtils.isEmpty(requestId)) {
            builder.put(KEY_REQUEST_ID, requestId);
        }
        if (listener != null) {
            builder.put(KEY_CLOUDIOFILE_LISTENER, listener.toString());
        }
        addReportCloudIO(builder, cloudIOFile, dataType);
        TrackEvent trackEvent = builder.build();
        SyncTrigger.getInstance().track(trackEvent);
    }

    /**
     * Carries the same file attributes as the start event, plus the inner, business sub and server
     * sub error codes and the file's error message. cloudKitError must not be null, because its
     * getters are called directly.
     */
    public static void serviceFinishTransferFile(String requestId, CloudIOFile cloudIOFile, CloudDataType dataType,
            CloudKitError cloudKitError, CloudIOFileListener listener) {
        TrackEvent.Builder builder = new TrackEvent.Builder(EVENT_TYPE, "service_finish_transferfile", true);
        addReportCloudIO(builder, cloudIOFile, dataType);
        if (!TextUtils.isEmpty(requestId)) {
            builder.put(KEY_REQUEST_ID, requestId);
        }
        if (listener != null) {
            builder.put(KEY_CLOUDIOFILE_LISTENER, listener.toString());
        }
        builder.put(KEY_ERROR_CODE, cloudKitError.getInnerErrorCode());
        builder.put(KEY_SUB_ERROR_CODE, cloudKitError.getBizSubErrorCode());
        builder.put(KEY_SERVER_ERROR_CODE, cloudKitError.getSubServerErrorCode());

        builder.put(KEY_ERROR_MSG, cloudIOFile.getErrorMsg());
        TrackEvent trackEvent = builder.build();
        SyncTrigger.getInstance().track(trackEvent);
    }

    /**
     * Reports the exceeded task limit under the count key.
     */
    public static void fileTaskCountExceed(int maxTaskCount) {
        TrackEvent trackEvent = new TrackEvent.Builder(EVENT_TYPE, "file_task_count_exceed", true)
                .put(KEY_COUNT, maxTaskCount).build();
        SyncTrigger.getInstance().track(trackEvent);
    }

    /**
     * Reports the exceeded slice record limit under the count key.
     */
    public static void fileSliceRecordCountExceed(int maxRecordCount) {
        TrackEvent trackEvent = new TrackEvent.Builder(EVENT_TYPE, "file_slice_record_count_exceed", true)
                .put(KEY_COUNT, maxRecordCount).build();
        SyncTrigger.getInstance().track(trackEvent);
    }

    /**
     * Reports the exceeded download file limit under the count key.
     */
    public static void fileDownloadFileCountExceed(int maxDownloadFileCount) {
        TrackEvent trackEvent = new TrackEvent.Builder(EVENT_TYPE, "file_download_count_exceed", true)
                .put(KEY_COUNT, maxDownloadFileCount).build();
        SyncTrigger.getInstance().track(trackEvent);
    }

    /**
     * Records only module, transfer type and size.
     */
    public static void fileTimeExpire(CloudIOFile cloudIOFile) {
        TrackEvent trackEvent = new TrackEvent.Builder(EVENT_TYPE, "file_time_expire", true)
                .put(KEY_MODULE, cloudIOFile.getModule()).put(KEY_TYPE, cloudIOFile.getType())
                .put(KEY_FILE_SIZE, cloudIOFile.getFileSize()).build();
        SyncTrigger.getInstance().track(trackEvent);
    }

    /**
     * Records only module and size.
     */
    public static void fileExist(CloudIOFile cloudIOFile) {
        TrackEvent trackEvent = new TrackEvent.Builder(EVENT_TYPE, "file_exist", true)
                .put(KEY_MODULE, cloudIOFile.getModule()).put(KEY_FILE_SIZE, cloudIOFile.getFileSize()).build();
        SyncTrigger.getInstance().track(trackEvent);
    }

    /**
     * Built without the third true argument the other events pass to the builder. It places the
     * server md5 and size next to the client md5 and size, along with the cloud id.
     */
    public static void downloadFileInValidMd5(CloudIOFile cloudIOFile, String clientMd5, long clientFileSize) {
        TrackEvent trackEvent = new TrackEvent.Builder(EVENT_TYPE, "download_file_illegal_md5")
                .put(KEY_MODULE, cloudIOFile.getModule()).put("server_md5", cloudIOFile.getServerMd5())
                .put("client_md5", clientMd5).put("client_file_size", clientFileSize).put("server_size", cloudIOFile.getFileSize())
                .put("cloudId", cloudIOFile.getCloudId()).build();
        SyncTrigger.getInstance().track(trackEvent);
    }

    /**
     * Codes reported under the status key by cloudSpaceResult: 0, 1, 2 and -1 for the four
     * outcomes.
     */
    public enum CloudSpaceResultType {
        NO_SPACE(0),
        SUCCESS(1),
        NETWORK_ERROR(2),
        FAIL(-1);

        public final int type;

        CloudSpaceResultType(int type) {
            this.type = type;
        }
    }

    /**
     * errorCode is stored under the server error code key, and type is reported by its int value;
     * for example, NETWORK_ERROR gives status 2.
     */
    public static void cloudSpaceResult(CloudIOFile cloudIOFile, CloudSpaceResultType type, int errorCode,
            String errorMsg) {
        TrackEvent trackEvent = new TrackEvent.Builder(EVENT_TYPE, "cloud_space", true)
                .put(KEY_MODULE, cloudIOFile.getModule()).put(KEY_SERVER_ERROR_CODE, errorCode)
                .put(KEY_ERROR_MSG, errorMsg).put("status", type.type).build();
        SyncTrigger.getInstance().track(trackEvent);
    }

    /**
     * The startTime argument is written unchanged under the cost key and fileSize under
     * transfer_size, next to module, transfer type, data type and network type.
     */
    public static void fileTransferSpeed(CloudIOFile cloudIOFile, CloudDataType dataType, int netType, long startTime,
            long fileSize) {
        TrackEvent trackEvent = new TrackEvent.Builder(EVENT_TYPE, "file_transfer_speed", true)
                .put(KEY_MODULE, cloudIOFile.getModule()).put(KEY_TYPE, cloudIOFile.getType())
                .put(KEY_DATA_TYPE, dataType.getType()).put("net_type", netType).put("cost", startTime)
                .put("transfer_size", fileSize).build();
        SyncTrigger.getInstance().track(trackEvent);
    }



    /**
     * Builds a LOG track event without the development event type. The op code is 5010 for uploads
     * and 5020 for any other transfer type. The event also records the module as container, the
     * zone, and the two error types.
     */
    public static void stopReport(CloudIOFile cloudIOFile, int errType, int bizErrType){
        int type = cloudIOFile.getType();
        TrackEvent trackEvent = new TrackEvent.Builder().setTrackType(CloudTrackType.LOG).put(KEY_EVENT, "ioStop")
                .put(KEY_CONTAINER, cloudIOFile.getModule()).put(KEY_ZONE,cloudIOFile.getZone())
                .put(KEY_OPCODE, type== CloudIOType.UPLOAD.getType()?5010:5020)
                .put(KEY_ERRTYPE, errType).put(KEY_BIZERRTYPE, bizErrType).build();
        SyncTrigger.getInstance().track(trackEvent);
    }


}
