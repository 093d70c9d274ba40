/*
 * Carries the outcome of an SDK call as a Parcelable value: business code, inner code and message,
 * plus the server's code, a business sub code, free space and a server retry delay. The shared
 * constants fix the codes; the static factories hand each caller its own copy, then add message
 * detail, a stop sub code or a recast business code. setServerRspInfo layers a server response's
 * code and delay onto an existing error. isSuccess judges by the business code alone. The
 * Parcelable half writes and reads all seven fields in one fixed order so errors can cross
 * processes.
 */
package com.heytap.cloudkit.libcommon.netrequest.error;

import android.os.Parcel;
import android.os.Parcelable;

import com.heytap.cloudkit.libcommon.netrequest.bean.CloudBaseResponse;

/**
 * Result of an SDK operation: a business code (CloudBizError), an inner code naming the exact
 * failure, a message, and the server's code when the server answered. The static constants are
 * templates; the create* methods copy a template and add detail to its message.
 */
public class CloudKitError implements Parcelable {
    /**
     * Inner codes are unique: the constants run 1001 to 1128 in the order of their names, NO_ERROR
     * alone uses 0, and the not-login error uses 999. A new constant needs an unused code, or
     * inner codes stop telling errors apart.
     */
    public static final CloudKitError DOWNLOAD_BIG_FILE_ABORT_SLICE = new CloudKitError(CloudBizError.FAIL, 1001, "download big file abort slice");
    public static final CloudKitError DOWNLOAD_BIG_FILE_CACHE_DIR_FAIL = new CloudKitError(CloudBizError.FAIL, 1002, "download big file cache dir fail");
    public static final CloudKitError DOWNLOAD_BIG_FILE_CODE_RSP_FAIL = new CloudKitError(CloudBizError.FAIL, 1003, "download big file code rsp fail");
    /**
     * Only the NETWORK templates separate failures to reach the server from other failures, which
     * share FAIL; e.g. this is NETWORK 1004, while the response failure above it is FAIL 1003.
     */
    public static final CloudKitError DOWNLOAD_BIG_FILE_CODE_RSP_NETWORK_ERROR = new CloudKitError(CloudBizError.NETWORK, 1004, "download big file code rsp network error");
    public static final CloudKitError DOWNLOAD_BIG_FILE_GET_MD5_NULL = new CloudKitError(CloudBizError.FAIL, 1005, "download big file get md5 null");
    public static final CloudKitError DOWNLOAD_BIG_FILE_GET_SIZE_FAIL = new CloudKitError(CloudBizError.FAIL, 1006, "download big file get size fail");
    public static final CloudKitError DOWNLOAD_BIG_FILE_NOT_MATCH_MD5 = new CloudKitError(CloudBizError.FAIL, 1007, "download big file not match md5");
    /**
     * Lack of device storage has its own business code, NO_LOCAL_SPACE, shared with
     * DOWNLOAD_NOT_LOCAL_SPACE and DOWNLOAD_SMALL_FILE_NO_LOCAL_SPACE; only the inner code tells
     * the three apart.
     */
    public static final CloudKitError DOWNLOAD_BIG_FILE_NO_LOCAL_SPACE = new CloudKitError(CloudBizError.NO_LOCAL_SPACE, 1008, "download big file no local space");
    public static final CloudKitError DOWNLOAD_BIG_FILE_RSP_SLICE_SIZE_NULL = new CloudKitError(CloudBizError.FAIL, 1009, "download big file rsp slice size null");
    public static final CloudKitError DOWNLOAD_BIG_FILE_SAVE_SLICE_EXCEPTION = new CloudKitError(CloudBizError.FAIL, 1010, "download big file save slice exception");
    public static final CloudKitError DOWNLOAD_BIG_FILE_SAVE_SLICE_FAIL = new CloudKitError(CloudBizError.FAIL, 1011, "download big file save slice fail");
    public static final CloudKitError DOWNLOAD_BIG_FILE_SAVE_SLICE_NETWORK_ERROR = new CloudKitError(CloudBizError.NETWORK, 1012, "download big file save slice network error");
    public static final CloudKitError DOWNLOAD_BIG_FILE_SLICE_FUTURE_FAIL = new CloudKitError(CloudBizError.FAIL, 1013, "download big file slice future fail");
    public static final CloudKitError DOWNLOAD_BIG_FILE_SLICE_MD5_FAIL = new CloudKitError(CloudBizError.FAIL, 1014, "download big file slice md5 fail");
    public static final CloudKitError DOWNLOAD_BIG_FILE_SLICE_RSP_BODY_NULL = new CloudKitError(CloudBizError.FAIL, 1015, "download big file slice rsp body null");
    public static final CloudKitError DOWNLOAD_BIG_FILE_SLICE_RSP_FAIL = new CloudKitError(CloudBizError.FAIL, 1016, "download big file slice rsp fail");
    public static final CloudKitError DOWNLOAD_BIG_FILE_SLICE_RSP_HEAD_ERROR = new CloudKitError(CloudBizError.FAIL, 1017, "download big file slice rsp head error");
    public static final CloudKitError DOWNLOAD_BIG_FILE_SLICE_RSP_MD5_NULL = new CloudKitError(CloudBizError.FAIL, 1018, "download big file slice rsp md5 null");
    /**
     * Starts as MANUAL_STOP, but createFormatErrorByStopType overwrites the business code, so a
     * copy made there can become LIMIT_STOP.
     */
    public static final CloudKitError DOWNLOAD_BIG_FILE_STOP_SLICE = new CloudKitError(CloudBizError.MANUAL_STOP, 1019, "download big file stop slice");
    /**
     * EXCEED_LIMIT, shared only with UPLOAD_EXCEED_LIMIT, is a separate code from the LIMIT_STOP
     * of the stop templates.
     */
    public static final CloudKitError DOWNLOAD_EXCEED_LIMIT = new CloudKitError(CloudBizError.EXCEED_LIMIT, 1020, "download exceed limit");
    public static final CloudKitError DOWNLOAD_NOT_LOCAL_SPACE = new CloudKitError(CloudBizError.NO_LOCAL_SPACE, 1021, "download not local space");
    public static final CloudKitError DOWNLOAD_SMALL_FILE_CACHE_DIR_FAIL = new CloudKitError(CloudBizError.FAIL, 1022, "download small file cache dir fail");
    public static final CloudKitError DOWNLOAD_SMALL_FILE_MD5_FAIL = new CloudKitError(CloudBizError.FAIL, 1023, "download small file md5 fail");
    public static final CloudKitError DOWNLOAD_SMALL_FILE_NO_LOCAL_SPACE = new CloudKitError(CloudBizError.NO_LOCAL_SPACE, 1024, "download small file no local space");
    public static final CloudKitError DOWNLOAD_SMALL_FILE_RSP_BODY_NULL = new CloudKitError(CloudBizError.FAIL, 1025, "download small file rsp body null");
    public static final CloudKitError DOWNLOAD_SMALL_FILE_RSP_FAIL = new CloudKitError(CloudBizError.FAIL, 1026, "download small file rsp fail");
    public static final CloudKitError DOWNLOAD_SMALL_FILE_RSP_HEAD_ERROR = new CloudKitError(CloudBizError.FAIL, 1027, "download small file rsp head error");
    public static final CloudKitError DOWNLOAD_SMALL_FILE_RSP_MD5_NULL = new CloudKitError(CloudBizError.FAIL, 1028, "download small file rsp md5 null");
    public static final CloudKitError DOWNLOAD_SMALL_FILE_RSP_NETWORK_ERROR = new CloudKitError(CloudBizError.NETWORK, 1029, "download small file rsp network error");
    public static final CloudKitError DOWNLOAD_SMALL_FILE_SAVE_FAIL = new CloudKitError(CloudBizError.FAIL, 1030, "download small file save fail");
    /**
     * ALREADY_RUNNING appears here and in ERROR_RECOVERY_IMPL_ALREADY_RUNNING only.
     */
    public static final CloudKitError ERROR_BACKUP_IMPL_ALREADY_RUNNING = new CloudKitError(CloudBizError.ALREADY_RUNNING, 1031, "error backup impl already running");
    public static final CloudKitError ERROR_BACKUP_NETWORK_EXCEPTION = new CloudKitError(CloudBizError.NETWORK, 1032, "error backup network exception");
    public static final CloudKitError ERROR_BACKUP_RESPONSE = new CloudKitError(CloudBizError.FAIL, 1033, "error backup response");
    /**
     * Backup and recovery each have a LIMIT_STOP and a MANUAL_STOP template; createStopError
     * copies one and adds the limit code as sub code.
     */
    public static final CloudKitError ERROR_BACKUP_STOPPED_LIMIT = new CloudKitError(CloudBizError.LIMIT_STOP, 1034, "error backup stopped limit");
    public static final CloudKitError ERROR_BACKUP_STOPPED_MANUAL = new CloudKitError(CloudBizError.MANUAL_STOP, 1035, "error backup stopped manual");
    /**
     * CALL_SERVICE is shared with IO_CALL_SERVICE_ERROR; a failed bind uses BIND_SERVICE instead,
     * in IO_BINDER_SERVICE_ERROR.
     */
    public static final CloudKitError ERROR_CALL_SERVICE = new CloudKitError(CloudBizError.CALL_SERVICE, 1036, "error call service");
    /**
     * Reported as plain FAIL, not INVALID_PARAM, so only inner code 1037 marks a missing context.
     */
    public static final CloudKitError ERROR_CONTEXT_NULL = new CloudKitError(CloudBizError.FAIL, 1037, "error context null");
    public static final CloudKitError ERROR_GET_META_DATA = new CloudKitError(CloudBizError.FAIL, 1038, "error get meta data");
    public static final CloudKitError ERROR_GET_META_DATA_NETWORK_EXCEPTION = new CloudKitError(CloudBizError.NETWORK, 1039, "error get meta data network exception");
    public static final CloudKitError ERROR_GET_META_DATA_RSP_DATA_NULL = new CloudKitError(CloudBizError.FAIL, 1040, "error get meta data rsp data null");
    public static final CloudKitError ERROR_GET_META_DATA_RSP_NULL = new CloudKitError(CloudBizError.FAIL, 1041, "error get meta data rsp null");
    public static final CloudKitError ERROR_GET_SERVER_COUNT = new CloudKitError(CloudBizError.FAIL, 1042, "error get server count");
    public static final CloudKitError ERROR_GET_SERVER_COUNT_NETWORK_EXCEPTION = new CloudKitError(CloudBizError.NETWORK, 1043, "error get server count network exception");
    /**
     * INVALID_PARAM covers this, IO_INPUT_PARAM, SET_SECOND_SWITCH_PRAM_FAIL and the two upload
     * parameter-empty templates.
     */
    public static final CloudKitError ERROR_INPUT_PARAM = new CloudKitError(CloudBizError.INVALID_PARAM, 1044, "error input param");
    /**
     * The only template with CLOUD_NOT_INIT_COMPLETE.
     */
    public static final CloudKitError ERROR_NOT_INIT_COMPLETE = new CloudKitError(CloudBizError.CLOUD_NOT_INIT_COMPLETE, 1045, "error not init complete");
    /**
     * Catch-all FAIL with its own inner code 1046.
     */
    public static final CloudKitError ERROR_OTHER = new CloudKitError(CloudBizError.FAIL, 1046, "error other");
    public static final CloudKitError ERROR_QUERY_META_DATA = new CloudKitError(CloudBizError.FAIL, 1047, "error query meta data");
    public static final CloudKitError ERROR_QUERY_META_DATA_NETWORK_EXCEPTION = new CloudKitError(CloudBizError.NETWORK, 1048, "error query meta data network exception");
    public static final CloudKitError ERROR_QUERY_META_DATA_RSP_DATA_NULL = new CloudKitError(CloudBizError.FAIL, 1049, "error query meta data rsp data null");
    public static final CloudKitError ERROR_QUERY_META_DATA_RSP_NULL = new CloudKitError(CloudBizError.FAIL, 1050, "error query meta data rsp null");
    public static final CloudKitError ERROR_RECOVERY_IMPL_ALREADY_RUNNING = new CloudKitError(CloudBizError.ALREADY_RUNNING, 1051, "error recovery impl already running");
    public static final CloudKitError ERROR_RECOVERY_NETWORK_EXCEPTION = new CloudKitError(CloudBizError.NETWORK, 1052, "error recovery network exception");
    public static final CloudKitError ERROR_RECOVERY_RESPONSE = new CloudKitError(CloudBizError.FAIL, 1053, "error recovery response");
    public static final CloudKitError ERROR_RECOVERY_STOPPED_LIMIT = new CloudKitError(CloudBizError.LIMIT_STOP, 1054, "error recovery stopped limit");
    public static final CloudKitError ERROR_RECOVERY_STOPPED_MANUAL = new CloudKitError(CloudBizError.MANUAL_STOP, 1055, "error recovery stopped manual");
    public static final CloudKitError ERROR_REPORT_SYNC_END = new CloudKitError(CloudBizError.FAIL, 1056, "error report sync end");
    public static final CloudKitError ERROR_REPORT_SYNC_END_NETWORK_EXCEPTION = new CloudKitError(CloudBizError.NETWORK, 1057, "error report sync end network exception");
    /**
     * The only template with SERVER_SHUTDOWN.
     */
    public static final CloudKitError ERROR_SERVER_SHUTDOWN = new CloudKitError(CloudBizError.SERVER_SHUTDOWN, 1058, "error server shutdown");
    public static final CloudKitError ERROR_SINGLE_BACKUP_RECORD = new CloudKitError(CloudBizError.FAIL, 1059, "error single backup record");
    public static final CloudKitError GET_FILE_RSP_DOWNLOAD_URL_NULL = new CloudKitError(CloudBizError.FAIL, 1060, "get file rsp download url null");
    public static final CloudKitError GET_FILE_RSP_FAIL = new CloudKitError(CloudBizError.FAIL, 1061, "get file rsp fail");
    /**
     * File lookups follow the same split: NETWORK only here, FAIL for the other GET_FILE
     * templates.
     */
    public static final CloudKitError GET_FILE_RSP_NETWORK_ERROR = new CloudKitError(CloudBizError.NETWORK, 1062, "get file rsp network error");
    public static final CloudKitError GET_FILE_RSP_NULL = new CloudKitError(CloudBizError.FAIL, 1063, "get file rsp null");
    public static final CloudKitError GET_LAST_SLICE_RULE_FAIL = new CloudKitError(CloudBizError.FAIL, 1064, "get last slice rule fail");
    public static final CloudKitError GET_LAST_SYNC_TIME_FAIL = new CloudKitError(CloudBizError.FAIL, 1065, "get last sync time fail");
    public static final CloudKitError GET_OPERATION_ERROR = new CloudKitError(CloudBizError.FAIL, 1066, "get operation error");
    public static final CloudKitError GET_SECOND_SWITCH_FAIL = new CloudKitError(CloudBizError.FAIL, 1067, "get second switch fail");
    public static final CloudKitError GET_SPACE_INFO_ERROR = new CloudKitError(CloudBizError.FAIL, 1068, "get space info error");
    public static final CloudKitError GET_SPACE_INFO_IS_NULL = new CloudKitError(CloudBizError.FAIL, 1069, "get space info is null");
    public static final CloudKitError GET_SYNC_STATE_FAIL = new CloudKitError(CloudBizError.FAIL, 1070, "get sync state fail");
    public static final CloudKitError IO_APPLY_IPC_ERROR = new CloudKitError(CloudBizError.FAIL, 1071, "io apply ipc error");
    public static final CloudKitError IO_BINDER_SERVICE_ERROR = new CloudKitError(CloudBizError.BIND_SERVICE, 1072, "io binder service error");
    public static final CloudKitError IO_CALL_SERVICE_ERROR = new CloudKitError(CloudBizError.CALL_SERVICE, 1073, "io call service error");
    public static final CloudKitError IO_FILE_APPLY_SPACE_DATA_NULL = new CloudKitError(CloudBizError.FAIL, 1074, "io file apply space data null");
    public static final CloudKitError IO_FILE_APPLY_SPACE_RSP_ERROR = new CloudKitError(CloudBizError.FAIL, 1075, "io file apply space rsp error");
    public static final CloudKitError IO_FILE_APPLY_SPACE_SPACEAPPLY_NULL = new CloudKitError(CloudBizError.FAIL, 1076, "io file apply space spaceapply null");
    public static final CloudKitError IO_FILE_EXIST_RSP_ERROR = new CloudKitError(CloudBizError.FAIL, 1077, "io file exist rsp error");
    public static final CloudKitError IO_FILE_EXIST_RSP_NULL_ERROR = new CloudKitError(CloudBizError.FAIL, 1078, "io file exist rsp null error");
    public static final CloudKitError IO_FILE_SIZE_ZERO = new CloudKitError(CloudBizError.FAIL, 1079, "io file size zero");
    public static final CloudKitError IO_INPUT_PARAM = new CloudKitError(CloudBizError.INVALID_PARAM, 1080, "io input param");
    public static final CloudKitError IO_QUERY_EXCEPTION_ERROR = new CloudKitError(CloudBizError.FAIL, 1081, "io query exception error");
    public static final CloudKitError IO_QUERY_IPC_ERROR = new CloudKitError(CloudBizError.FAIL, 1082, "io query ipc error");
    /**
     * Both repeat-transfer templates share REPEAT_FILE_TRANSFER; only the inner code, 1083 here
     * and 1084 in the next, tells them apart.
     */
    public static final CloudKitError IO_REPEAT_FILE_TRANSFER_FAIL_ERROR = new CloudKitError(CloudBizError.REPEAT_FILE_TRANSFER, 1083, "io repeat file transfer fail error");
    public static final CloudKitError IO_REPEAT_FILE_TRANSFER_SUCCESS_ERROR = new CloudKitError(CloudBizError.REPEAT_FILE_TRANSFER, 1084, "io repeat file transfer success error");
    /**
     * The only SUCCESS template and the base of both createSuccess methods; isSuccess is true for
     * it and its copies.
     */
    public static final CloudKitError NO_ERROR = new CloudKitError(CloudBizError.SUCCESS, 0, "no error");
    public static final CloudKitError PREPARE_UPLOAD_FAIL = new CloudKitError(CloudBizError.FAIL, 1085, "prepare upload fail");
    public static final CloudKitError PREPARE_UPLOAD_NETWORK_ERROR = new CloudKitError(CloudBizError.NETWORK, 1086, "prepare upload network error");
    public static final CloudKitError READ_FILE_SIZE = new CloudKitError(CloudBizError.FAIL, 1087, "read file size");
    public static final CloudKitError RSP_SPACE_ID_EMPTY = new CloudKitError(CloudBizError.FAIL, 1088, "rsp space id empty");
    public static final CloudKitError SET_LAST_SYNC_TIME_FAIL = new CloudKitError(CloudBizError.FAIL, 1089, "set last sync time fail");
    public static final CloudKitError SET_SECOND_SWITCH_FAIL = new CloudKitError(CloudBizError.FAIL, 1090, "set second switch fail");
    /**
     * SWITCH_NOT_SUPPORT is shared with SWITCH_NOT_SUPPORT_FAIL; REGION_NOT_SUPPORTED belongs to
     * SWITCH_REGION_NOT_SUPPORT_FAIL alone.
     */
    public static final CloudKitError SET_SECOND_SWITCH_NOT_SUPPORT_FAIL = new CloudKitError(CloudBizError.SWITCH_NOT_SUPPORT, 1091, "set second switch not support fail");
    public static final CloudKitError SET_SECOND_SWITCH_PRAM_FAIL = new CloudKitError(CloudBizError.INVALID_PARAM, 1092, "set second switch pram fail");
    public static final CloudKitError SET_SWITCH_FAIL = new CloudKitError(CloudBizError.FAIL, 1093, "set switch fail");
    public static final CloudKitError SET_SYNC_STATE_FAIL = new CloudKitError(CloudBizError.FAIL, 1094, "set sync state fail");
    /**
     * Upload and download stops follow the same LIMIT_STOP and MANUAL_STOP pairing as backup and
     * recovery.
     */
    public static final CloudKitError STOP_DOWNLOAD_LIMIT = new CloudKitError(CloudBizError.LIMIT_STOP, 1095, "stop download limit");
    public static final CloudKitError STOP_DOWNLOAD_MANUAL = new CloudKitError(CloudBizError.MANUAL_STOP, 1096, "stop download manual");
    public static final CloudKitError STOP_UPLOAD_LIMIT = new CloudKitError(CloudBizError.LIMIT_STOP, 1097, "stop upload limit");
    public static final CloudKitError STOP_UPLOAD_MANUAL = new CloudKitError(CloudBizError.MANUAL_STOP, 1098, "stop upload manual");
    public static final CloudKitError SWITCH_CLOUD_DISABLE_FAIL = new CloudKitError(CloudBizError.FAIL, 1099, "switch cloud disable fail");
    public static final CloudKitError SWITCH_GET_SWITCH_FAIL = new CloudKitError(CloudBizError.FAIL, 1100, "switch get switch fail");
    public static final CloudKitError SWITCH_GET_VERSION_FAIL = new CloudKitError(CloudBizError.FAIL, 1101, "switch get version fail");
    public static final CloudKitError SWITCH_NOT_SUPPORT_FAIL = new CloudKitError(CloudBizError.SWITCH_NOT_SUPPORT, 1102, "switch not support fail");
    public static final CloudKitError SWITCH_REGION_NOT_SUPPORT_FAIL = new CloudKitError(CloudBizError.REGION_NOT_SUPPORTED, 1103, "switch region not support fail");
    public static final CloudKitError SWITCH_RESPONSE_FAIL = new CloudKitError(CloudBizError.FAIL, 1104, "switch response fail");
    public static final CloudKitError UPLOAD_BIG_FILE_COMPLETE_FAIL = new CloudKitError(CloudBizError.FAIL, 1105, "upload big file complete fail");
    public static final CloudKitError UPLOAD_BIG_FILE_COMPLETE_NETWORK_ERROR = new CloudKitError(CloudBizError.NETWORK, 1106, "upload big file complete network error");
    public static final CloudKitError UPLOAD_BIG_FILE_COMPLETE_RSP_NULL = new CloudKitError(CloudBizError.FAIL, 1107, "upload big file complete rsp null");
    public static final CloudKitError UPLOAD_BIG_FILE_COMPLETE_URL_EMPTY = new CloudKitError(CloudBizError.FAIL, 1108, "upload big file complete url empty");
    public static final CloudKitError UPLOAD_BIG_FILE_GET_MD5_FAIL = new CloudKitError(CloudBizError.FAIL, 1109, "upload big file get md5 fail");
    public static final CloudKitError UPLOAD_BIG_FILE_INIT_FAIL = new CloudKitError(CloudBizError.FAIL, 1110, "upload big file init fail");
    public static final CloudKitError UPLOAD_BIG_FILE_INIT_NETWORK_ERROR = new CloudKitError(CloudBizError.NETWORK, 1111, "upload big file init network error");
    public static final CloudKitError UPLOAD_BIG_FILE_INIT_RSP_EMPTY = new CloudKitError(CloudBizError.FAIL, 1112, "upload big file init rsp empty");
    public static final CloudKitError UPLOAD_BIG_FILE_IO_URL_EMPTY = new CloudKitError(CloudBizError.FAIL, 1113, "upload big file io url empty");
    public static final CloudKitError UPLOAD_BIG_FILE_LAST_SLICE_FUTURE_FAIL = new CloudKitError(CloudBizError.FAIL, 1114, "upload big file last slice future fail");
    public static final CloudKitError UPLOAD_BIG_FILE_SLICE_FAIL = new CloudKitError(CloudBizError.FAIL, 1115, "upload big file slice fail");
    public static final CloudKitError UPLOAD_BIG_FILE_SLICE_FUTURE_FAIL = new CloudKitError(CloudBizError.FAIL, 1116, "upload big file slice future fail");
    public static final CloudKitError UPLOAD_BIG_FILE_SLICE_NETWORK_ERROR = new CloudKitError(CloudBizError.NETWORK, 1117, "upload big file slice network error");
    public static final CloudKitError UPLOAD_BIG_FILE_SLICE_SIZE_FAIL = new CloudKitError(CloudBizError.FAIL, 1118, "upload big file slice size fail");
    public static final CloudKitError UPLOAD_BIG_FILE_STOP_SLICE = new CloudKitError(CloudBizError.MANUAL_STOP, 1119, "upload big file stop slice");
    public static final CloudKitError UPLOAD_CLOUD_IGNORE_SPACE_BUT_PARAMETER_EMPTY = new CloudKitError(CloudBizError.INVALID_PARAM, 1120, "upload cloud ignore space but parameter empty");
    public static final CloudKitError UPLOAD_EXCEED_LIMIT = new CloudKitError(CloudBizError.EXCEED_LIMIT, 1121, "upload exceed limit");
    /**
     * The only template with NO_FIND_LOCAL_FILE.
     */
    public static final CloudKitError UPLOAD_NOT_FIND_LOCAL_FILE = new CloudKitError(CloudBizError.NO_FIND_LOCAL_FILE, 1122, "upload not find local file");
    /**
     * A full cloud space reports plain FAIL, unlike the NO_LOCAL_SPACE device cases, so only inner
     * code 1123 identifies it.
     */
    public static final CloudKitError UPLOAD_NO_CLOUD_SPACE = new CloudKitError(CloudBizError.FAIL, 1123, "upload no cloud space");
    public static final CloudKitError UPLOAD_PARAMETER_EMPTY = new CloudKitError(CloudBizError.INVALID_PARAM, 1124, "upload parameter empty");
    public static final CloudKitError UPLOAD_SMALL_FILE_NOT_MATCH_MD5 = new CloudKitError(CloudBizError.FAIL, 1125, "upload small file not match md5");
    public static final CloudKitError UPLOAD_SMALL_FILE_RSP_FAIL = new CloudKitError(CloudBizError.FAIL, 1126, "upload small file rsp fail");
    public static final CloudKitError UPLOAD_SMALL_FILE_RSP_ID_EMPTY = new CloudKitError(CloudBizError.FAIL, 1127, "upload small file rsp id empty");
    public static final CloudKitError UPLOAD_SMALL_FILE_RSP_NETWORK_ERROR = new CloudKitError(CloudBizError.NETWORK, 1128, "upload small file rsp network error");
    /**
     * Lies outside the 1001 to 1128 range of the templates and is not 0, so it clashes with no
     * template's inner code.
     */
    private static final int NOT_LOGIN_INNER_CODE = 999;

    /**
     * Kept as the int from CloudBizError.getCode so it parcels as an int and
     * createFormatErrorByStopType can replace it; isSuccess compares it with SUCCESS's code.
     */
    private int bizErrorCode;
    /**
     * Tells apart templates that share a business code, e.g. FAIL 1003 and FAIL 1005.
     */
    private int innerErrorCode;
    /**
     * Set for every template; createByFormat treats a null message as empty.
     */
    private String errorMsg;
    /**
     * 0 until setServerRspInfo or setSubServerErrorCode sets it, or a template copy brings one
     * along.
     */
    private int subServerErrorCode;
    /**
     * 0 unless createStopError or createFormatErrorByStopType sets it, or it is copied from a
     * template.
     */
    private int bizSubErrorCode;
    private long freeSpace;
    /**
     * Set only by setServerRspInfo or read back from a Parcel.
     */
    private long delayRetryTime;

    /**
     * Stores bizError.getCode(); a null bizError throws NullPointerException here.
     */
    public CloudKitError(CloudBizError bizError, int innerErrorCode, String errorMsg) {
        this(bizError.getCode(), innerErrorCode, errorMsg);
    }

    /**
     * Takes the raw code, so a value with no CloudBizError constant can be stored; the factories
     * use this form to copy.
     */
    public CloudKitError(int bizErrorCode, int innerErrorCode, String errorMsg) {
        this.bizErrorCode = bizErrorCode;
        this.innerErrorCode = innerErrorCode;
        this.errorMsg = errorMsg;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other shifts every later field, e.g. errorMsg would be read from an int slot.
     */
    protected CloudKitError(Parcel in) {
        bizErrorCode = in.readInt();
        innerErrorCode = in.readInt();
        errorMsg = in.readString();
        subServerErrorCode = in.readInt();
        bizSubErrorCode = in.readInt();
        freeSpace = in.readLong();
        delayRetryTime = in.readLong();
    }

    /** A copy of the template whose message is followed by the given details. */
    public static CloudKitError createByFormat(CloudKitError template, Object... args) {
        StringBuilder msg = new StringBuilder(template.errorMsg == null ? "" : template.errorMsg);
        if (args != null) {
            for (Object arg : args) {
                msg.append(' ').append(arg);
            }
        }
        // Codes come from createByTemplate; only the message is replaced.
        CloudKitError error = createByTemplate(template);
        error.errorMsg = msg.toString();
        return error;
    }

    /**
     * A fresh instance with the template's codes, message, server code, sub code and free space;
     * delayRetryTime stays 0.
     */
    public static CloudKitError createByTemplate(CloudKitError template) {
        CloudKitError error = new CloudKitError(template.bizErrorCode, template.innerErrorCode, template.errorMsg);
        error.subServerErrorCode = template.subServerErrorCode;
        error.bizSubErrorCode = template.bizSubErrorCode;
        error.freeSpace = template.freeSpace;
        return error;
    }

    /**
     * A new instance on each call, so a caller can change it without touching NO_ERROR.
     */
    public static CloudKitError createSuccess() {
        return createByTemplate(NO_ERROR);
    }

    /**
     * Passes msg as the single varargs element, so createSuccess("ok") gives "no error ok" and a
     * null msg gives "no error null".
     */
    public static CloudKitError createSuccess(String msg) {
        return createByFormat(NO_ERROR, msg);
    }

    /** A copy of a stop template carrying the limit code as its business sub code. */
    public static CloudKitError createStopError(CloudKitError template, int limitErrorCode) {
        CloudKitError error = createByTemplate(template);
        error.bizSubErrorCode = limitErrorCode;
        return error;
    }

    /** A stop error: stop type 2 is a limit stop, any other a manual stop. */
    public static CloudKitError createFormatErrorByStopType(CloudKitError template, int stopType, int limitErrorCode, Object... args) {
        CloudKitError error = createByFormat(template, args);
        error.bizErrorCode = stopType == 2 ? CloudBizError.LIMIT_STOP.getCode() : CloudBizError.MANUAL_STOP.getCode();
        error.bizSubErrorCode = limitErrorCode;
        return error;
    }

    /**
     * A new FAIL error with inner code 999 on each call; no shared constant holds it.
     */
    public static CloudKitError createNotLoginError() {
        return new CloudKitError(CloudBizError.FAIL, NOT_LOGIN_INNER_CODE, "account not login");
    }

    /** Keeps the server's own code of a failed response. */
    public static void setServerRspInfo(CloudKitError error, CloudBaseResponse<?> response) {
        if (error != null && response != null) {
            error.subServerErrorCode = response.code;
            error.delayRetryTime = response.delayRetryTime;
        }
    }

    /**
     * Judges by the business code alone; the inner code and the server code are not consulted.
     */
    public boolean isSuccess() {
        return bizErrorCode == CloudBizError.SUCCESS.getCode();
    }

    public int getBizErrorCode() {
        return bizErrorCode;
    }

    public int getInnerErrorCode() {
        return innerErrorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getSubServerErrorCode() {
        return subServerErrorCode;
    }

    /**
     * Changes this instance only; on a shared constant the change would reach every later use and
     * copy, so call it on an instance from a factory.
     */
    public void setSubServerErrorCode(int subServerErrorCode) {
        this.subServerErrorCode = subServerErrorCode;
    }

    /**
     * Holds the limit code given to the stop factories.
     */
    public int getBizSubErrorCode() {
        return bizSubErrorCode;
    }

    /** Retry delay (ms) the server asked for with its failed response. */
    public long getDelayRetryTime() {
        return delayRetryTime;
    }

    /**
     * 0 unless setFreeSpace ran on this instance or on its template, or a Parcel carried a value.
     */
    public long getFreeSpace() {
        return freeSpace;
    }

    /**
     * Like setSubServerErrorCode, this changes the instance it is called on.
     */
    public void setFreeSpace(long freeSpace) {
        this.freeSpace = freeSpace;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bizErrorCode);
        dest.writeInt(innerErrorCode);
        dest.writeString(errorMsg);
        dest.writeInt(subServerErrorCode);
        dest.writeInt(bizSubErrorCode);
        dest.writeLong(freeSpace);
        dest.writeLong(delayRetryTime);
    }

    /**
     * Android rebuilds a Parcelable through this public static CREATOR field when reading it from
     * a Parcel.
     */
    public static final Creator<CloudKitError> CREATOR = new Creator<CloudKitError>() {
        @Override
        public CloudKitError createFromParcel(Parcel in) {
            return new CloudKitError(in);
        }

        @Override
        public CloudKitError[] newArray(int size) {
            return new CloudKitError[size];
        }
    };

    @Override
    public String toString() {
        return "CloudKitError{bizErrorCode=" + bizErrorCode + ", innerErrorCode=" + innerErrorCode
                + ", errorMsg='" + errorMsg + "', subServerErrorCode=" + subServerErrorCode
                + ", bizSubErrorCode=" + bizSubErrorCode + '}';
    }
}
