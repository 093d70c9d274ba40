package com.oplus.dmp.sdk.index;

import com.oplus.dmp.sdk.common.log.Logger;

/**
 * @brief IndexState is the enumerations for index status to various exceptions.
 */
public enum IndexState {
    INDEX_STATE_OK,
    INDEX_STATE_INDEX_CORRUPTED,
    INDEX_STATE_UNKNOWN,
    INDEX_STATE_CLIENT_NOT_MATCH_INDEX,
    INDEX_STATE_INDEX_STRUCTURE_CHANGED,
    INDEX_STATE_BLOCKED,
    INDEX_STATE_OUT_OF_SERVICE,
    INDEX_STATE_NO_PERMISSION,
    INDEX_STATE_INDEX_NOT_READY,
    INDEX_STATE_NOT_SUPPORTED;

    private static final String TAG = "IndexState";
    /**
     * Parse the input string to one of enum {@link IndexState} values
     * @param state one of ["OUT_OF_SERVICE", "INDEX_NOT_READY", "OK", "BLOCKED", "NOT_SUPPORTED", "NO_PERMISSION",
     *              "CORRUPTED", "STRUCTURE_CHANGED", "CLIENT_NOT_MATCH", null]
     * @return {@link IndexState} equals @param
     */
    public static IndexState parse(String state) {
        // A null state maps to INDEX_STATE_UNKNOWN without logging. Only unrecognised non-null
        // strings are logged as errors.
        if (state == null) {
            return INDEX_STATE_UNKNOWN;
        }
        // Matching is exact and case-sensitive. The wire strings drop the enum's prefixes, for
        // example "CORRUPTED" maps to INDEX_STATE_INDEX_CORRUPTED, so valueOf on the name cannot
        // replace this switch.
        switch (state) {
            case "OUT_OF_SERVICE":
                return INDEX_STATE_OUT_OF_SERVICE;
            case "INDEX_NOT_READY":
                return INDEX_STATE_INDEX_NOT_READY;
            case "OK":
                return INDEX_STATE_OK;
            case "BLOCKED":
                return INDEX_STATE_BLOCKED;
            case "NOT_SUPPORTED":
                return INDEX_STATE_NOT_SUPPORTED;
            case "NO_PERMISSION":
                return INDEX_STATE_NO_PERMISSION;
            case "CORRUPTED":
                return INDEX_STATE_INDEX_CORRUPTED;
            case "STRUCTURE_CHANGED":
                return INDEX_STATE_INDEX_STRUCTURE_CHANGED;
            case "CLIENT_NOT_MATCH":
                return INDEX_STATE_CLIENT_NOT_MATCH_INDEX;
            default:
                Logger.e(TAG, "parse unknown state:" + state);
                return INDEX_STATE_UNKNOWN;
        }
    }
}
