/*
 * Two operations, each with a fixed string returned by getOperator, for example CLOSE_SYNC gives
 * "closeSync"; it is the string, not the constant, that forms a report's operator value.
 */
package com.heytap.cloudkit.libsync.offline;

/**
 * What the user did with the module's data while offline from the cloud, as reported to the
 * server.
 */
public enum ReportOperation {
    /** the user cleared the module's local data */
    CLEAR_DATA("clearData"),
    /** the user closed cloud sync of the module */
    CLOSE_SYNC("closeSync");

    private final String operator;

    ReportOperation(String operator) {
        this.operator = operator;
    }

    public String getOperator() {
        return operator;
    }
}
