/*
 * Outcome of a size lookup: READ_SUCCESS with fileSize, or a negative code with errorMsg. Each
 * constructor sets only one of the two, so the other stays 0 or null.
 */
package com.heytap.cloudkit.libsync.io.file;

public class ReadFileSizeResult {

    public static final int READ_FAIL = -1;
    /**
     * Separates a missing local file from a general read failure.
     */
    public static final int NO_LOCAL_FILE = -2;
    public static final int READ_SUCCESS = 0;

    public int errorCode;
    public String errorMsg;
    public long fileSize;

    public ReadFileSizeResult(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public ReadFileSizeResult(int errorCode, long fileSize) {
        this.errorCode = errorCode;
        this.fileSize = fileSize;
    }

    public boolean isReadSuccess() {
        return this.errorCode == READ_SUCCESS;
    }
}
