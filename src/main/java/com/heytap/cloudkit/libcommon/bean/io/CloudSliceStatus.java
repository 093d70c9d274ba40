/*
 * Tracks a slice's state through four values, each mapped to integer code 0 through 3.
 */
package com.heytap.cloudkit.libcommon.bean.io;


public enum CloudSliceStatus {

    INIT(0),
    RUNNING(1),
    SUCCESS(2),
    FAIL(3);

    CloudSliceStatus(int status) {
        this.status = status;
    }

    private int status;

    public int getStatus() {
        return status;
    }
}
