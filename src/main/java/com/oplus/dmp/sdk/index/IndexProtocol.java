/*
 * Defines the string keys, method names, state names, error codes and config limits used as keys
 * and values in request Bundles, index-info JSON and Document maps. getErrorMessage is the only
 * logic: it maps some of the codes to fixed message text and every other code to the unknown
 * message.
 */
package com.oplus.dmp.sdk.index;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class IndexProtocol {

    /**
     * Bundle argument keys; four of them share the value "data", so one Bundle can hold only one
     * of those payloads at a time.
     */
    public static final String ARG_METHOD = "method";
    public static final String ARG_INDEX_STATE_DATA = "data";
    public static final String ARG_INDEX_INFO_DATA = "data";
    public static final String ARG_CLEAR_INDEX_STATE = "indexState";
    public static final String ARG_ERROR_CODE = "errorCode";
    public static final String ARG_ERROR_MSG = "errorMessage";
    public static final String ARG_DATA = "data";
    public static final String ARG_INDEX_CONFIG_DATA = "data";
    public static final String ARG_RESOURCE = "resource";

    /**
     * Method names sent with a request, as IndexProxyV2 passes METHOD_ON_CHANGED to send.
     */
    public static final String METHOD_GET_API_VERSION = "getApiVersion";
    public static final String METHOD_GET_INDEX_STATE = "getIndexState";
    public static final String METHOD_GET_INFO = "getInfo";
    public static final String METHOD_GET_CONFIG = "getConfig";
    public static final String METHOD_SET_CONFIG = "setConfig";
    
    public static final String METHOD_CLEAR = "clear";
    public static final String METHOD_ADD = "add";
    public static final String METHOD_UPDATE = "update";
    public static final String METHOD_DELETE = "delete";
    public static final String METHOD_GET_DOCUMENTS = "getDocuments";
    public static final String METHOD_ON_CHANGED = "onChanged";
    public static final String METHOD_REARRANGE = "rearrange";
    public static final String METHOD_DAILY_TASK = "dailyTask";

    /**
     * State values sometimes differ from their constant names, e.g. INDEX_STATE_INDEX_CORRUPTED is
     * "CORRUPTED", so matching must use the value, not the name.
     */
    public static final String INDEX_STATE_OK = "OK";
    public static final String INDEX_STATE_NOT_SUPPORTED = "NOT_SUPPORTED";
    public static final String INDEX_STATE_INDEX_NOT_READY = "INDEX_NOT_READY";
    public static final String INDEX_STATE_INDEX_CORRUPTED = "CORRUPTED";
    public static final String INDEX_STATE_CLIENT_NOT_MATCH_INDEX = "CLIENT_NOT_MATCH";
    public static final String INDEX_STATE_BLOCKED = "BLOCKED";
    public static final String INDEX_STATE_INDEX_STRUCTURE_CHANGED = "STRUCTURE_CHANGED";
    public static final String INDEX_STATE_OUT_OF_SERVICE = "OUT_OF_SERVICE";
    public static final String INDEX_STATE_NO_PERMISSION = "NO_PERMISSION";

    /**
     * Codes fall into ranges: 0 for success, -1 and -2, small positives 1 to 5, and the 1000, 2000
     * and 3000 blocks for config, clear and indexing errors, as their names show.
     */
    public static final int ERROR_CODE_SUCCESS = 0;
    public static final int ERROR_CODE_UNKNOWN = -1;
    
    public static final int ERROR_CODE_BUNDLE_OVERSIZE = -2;
    
    public static final int ERROR_CODE_UNSUPPORTED_REQUEST = 1;
    public static final int ERROR_CODE_COMMUNICATION_FAILED = 2;
    public static final int ERROR_CODE_RW_INDEX_ERROR = 3;
    public static final int ERROR_CODE_JSON_ERROR = 4;
    public static final int ERROR_CODE_FORBID_ACCESS = 5;
    
    public static final int ERROR_CODE_INDEX_DATA_WRONG = 3000;
    public static final int ERROR_CODE_INDEX_DATABASE_OPERATION_FAILED = 3001;
    public static final int ERROR_CODE_INDEX_DATA_EXCEEDS_LIMIT = 3002;
    /**
     * This code has no message of its own, so getErrorMessage returns the unknown message for it.
     */
    public static final int ERROR_CODE_INDEX_DATA_NULL_VALUE = 3003;
    
    public static final int ERROR_CODE_CLEAR_DB_FAILED = 2000;
    public static final int ERROR_CODE_CLEAR_CONFIG_FAILED = 2001;

    public static final int ERROR_CODE_CONFIG_NOT_ALLOWED = 1000;
    public static final int ERROR_CODE_CONFIG_PARSE_FAILED = 1001;
    public static final int ERROR_CODE_CONFIG_APPLY_FAILED = 1002;
    public static final int ERROR_CODE_CONFIG_SAVE_FAILED = 1003;
    public static final int ERROR_CODE_CONFIG_RECREATE_FAILED = 1004;
    
    /**
     * Only these messages exist; getErrorMessage links each one to its code.
     */
    public static final String ERROR_MSG_SUCCESS = "Success";
    public static final String ERROR_MSG_UNKNOWN = "Unknown error";
    public static final String ERROR_MSG_UNSUPPORTED_REQUEST = "Unsupported request";

    public static final String ERROR_MSG_CONFIG_PARSE_FAILED = "Config parse failed";
    public static final String ERROR_MSG_CONFIG_APPLY_FAILED = "Config apply failed";
    public static final String ERROR_MSG_CONFIG_SAVE_FAILED = "Config save failed";
    public static final String ERROR_MSG_INDEX_DATA_WRONG = "Indexing failed, data is wrong or empty";
    public static final String ERROR_MSG_INDEX_DATABASE_OPERATION_FAILED = "Indexing failed, database operation error";
    public static final String ERROR_MSG_INDEX_DATA_EXCEEDS_LIMIT = "Indexing failed, the number of documents exceeds the maximum limit";

    public static final String INFO_VERSION = "version";
    public static final String INFO_CREATE_TIME = "createTime";
    public static final String INFO_SIZE = "size";
    public static final String INFO_DOC_COUNT = "docCount";
    public static final String INFO_INVALID_DOC_COUNT = "invalidDocCount";
    public static final String INFO_TERM_COUNT = "termCount";
    public static final String INFO_WEIGHT_TERM_COUNT = "weightTermCount";

    /**
     * Reserved keys under which Document stores its identification and checksum in the same map as
     * user fields.
     */
    public static final String DOC_IDENTIFICATION = "identification";
    public static final String DOC_CHECKSUM = "checksum";
    public static final String DOC_NULL_POSITIONS_SUFFIX = "_null";


    /**
     * Several config keys share values with keys above, e.g. CONFIG_VERSION equals INFO_VERSION
     * and CONFIG_CHECKSUM equals DOC_CHECKSUM, so a comparison by value cannot tell them apart.
     */
    public static final String CONFIG_VERSION = "version";
    public static final String CONFIG_CHUNK_GETTER = "chunkGetter";
    public static final String CONFIG_IS_VECTOR = "isVector";

    public static final String VECTOR_FIELD_CONFIG = "vectorFieldConfig";
    public static final String CONFIG_IS_VECTOR_DOC_LEVEL = "isVectorDocLevel";
    public static final String CONFIG_IS_SEARCH_DOC_LEVEL = "isSearchDocLevel";
    
    public static final String CONFIG_CHUNK_SETTER = "chunkSetter";
    public static final String CONFIG_NAME = "name";
    public static final String CONFIG_TYPE = "type";
    public static final String CONFIG_CHECKSUM = "checksum";
    public static final String CONFIG_FIELDS = "fields";
    public static final String CONFIG_DISPLAY = "display";
    public static final String CONFIG_IDENTIFICATION = "identification";
    /**
     * Prefix and field-name lists reserved for config fields; the lists are unmodifiable, so add
     * or set on them throws UnsupportedOperationException.
     */
    public static final String CONFIG_RESERVED_FIELD_PREFIX = "dmp";
    public static final List<String> CONFIG_RESERVED_FIELDS = Collections.unmodifiableList(
            Arrays.asList("docID", "valid", "highlihtType", "highlight")
    );
    
    /**
     * Vector version of the reserved list: it shares docID and valid with CONFIG_RESERVED_FIELDS
     * and adds chunkID, assetID and termSum.
     */
    public static final List<String> CONFIG_RESERVED_VECTOR_FIELDS = Collections.unmodifiableList(
            Arrays.asList("docID", "valid", "chunkID", "assetID", "termSum")
    );
    
    public static final String CONFIG_DFT_VAL = "defaultValue";
    public static final String CONFIG_PARSERS = "parsers";
    public static final String CONFIG_TOKENIZERS = "tokenizers";
    public static final String CONFIG_STORED = "stored";
    public static final String CONFIG_STORE_DOC_VAL = "storeDocValue";
    public static final String CONFIG_NULLABLE = "nullable";

    public static final String CONFIG_STRUCTURE_VERSION = "structureVersion";
    public static final int CONFIG_STRUCTURE_V1 = 1;
    
    /**
     * Pairs of a default and an upper bound for config limits, e.g. the default document count of
     * 200,000 is one fifth of the 1,000,000 maximum, and the default storage ratio 0.001 is one
     * tenth of the 0.01 maximum.
     */
    public static final int CONFIG_VAL_DEFAULT_POS_CNT = 0;
    public static final int CONFIG_VAL_MAX_POS_CNT = 5;
    public static final int CONFIG_VAL_MAX_FIELD_CNT = 100;
    public static final int CONFIG_VAL_DEFAULT_DOC_CNT = 200_000;
    public static final int CONFIG_VAL_MAX_DOC_CNT = 1_000_000;
    public static final float CONFIG_VAL_DEFAULT_STORAGE_RATIO = 0.001f;
    public static final float CONFIG_VAL_MAX_STORAGE_RATIO = 0.01f;
    /**
     * A negative value, so it differs from every default and maximum defined above.
     */
    public static final int INVALID_MAX_LIMIT = -1;
    
    
    /**
     * Config keys for the limits whose values are defined above.
     */
    public static final String CONFIG_MAX_POS_CNT = "maxPositionCount";
    public static final String CONFIG_MAX_DOC_CNT = "maxDocumentCount";
    public static final String CONFIG_MAX_STORAGE = "maxStorageSize";
    
    
    public static final String CONFIG_SUPPORT_VECTOR_CONTENT_LIMIT = "supportVectorContentLimit";

    /**
     * Maps a code to its message through the switch; codes with no case fall to ERROR_MSG_UNKNOWN,
     * e.g. ERROR_CODE_BUNDLE_OVERSIZE (-2) and ERROR_CODE_CLEAR_DB_FAILED (2000) both give
     * "Unknown error", while 3002 gives the exceeds-limit message.
     */
    public static String getErrorMessage(int errorCode) {
        String msg;
        switch (errorCode) {
            case ERROR_CODE_SUCCESS:
                msg = ERROR_MSG_SUCCESS;
                break;
            case ERROR_CODE_UNSUPPORTED_REQUEST:
                msg = ERROR_MSG_UNSUPPORTED_REQUEST;
                break;
            case ERROR_CODE_CONFIG_PARSE_FAILED:
                msg = ERROR_MSG_CONFIG_PARSE_FAILED;
                break;
            case ERROR_CODE_CONFIG_APPLY_FAILED:
                msg = ERROR_MSG_CONFIG_APPLY_FAILED;
                break;
            case ERROR_CODE_CONFIG_SAVE_FAILED:
                msg = ERROR_MSG_CONFIG_SAVE_FAILED;
                break;
            case ERROR_CODE_INDEX_DATA_WRONG:
                msg = ERROR_MSG_INDEX_DATA_WRONG;
                break;
            case ERROR_CODE_INDEX_DATABASE_OPERATION_FAILED:
                msg = ERROR_MSG_INDEX_DATABASE_OPERATION_FAILED;
                break;
            case ERROR_CODE_INDEX_DATA_EXCEEDS_LIMIT:
                msg = ERROR_MSG_INDEX_DATA_EXCEEDS_LIMIT;
                break;
            default:
                msg = ERROR_MSG_UNKNOWN;
                break;
        }
        return msg;
    }
}
