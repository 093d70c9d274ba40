/*
 * Lists three transfer states, each carrying a fixed integer code from 0 to 2.
 */
package com.heytap.cloudkit.libcommon.bean.io;


public enum CloudIOStatus {

    INIT(0),
    SUCCESS(1),
    FAIL(2);

    CloudIOStatus(int status) {
        this.status = status;
    }

    private final int status;

    public int getStatus() {
        return status;
    }
}
