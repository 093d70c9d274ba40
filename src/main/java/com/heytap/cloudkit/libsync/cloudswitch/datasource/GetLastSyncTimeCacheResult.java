/*
 * Immutable result of reading the cached last sync time: a success flag, the time, and an error
 * message for the failure case.
 */
package com.heytap.cloudkit.libsync.cloudswitch.datasource;

public class GetLastSyncTimeCacheResult {

    public final boolean isSuccess;
    public final long lastSyncTime;
    public final String errorMsg;

    /**
     * On the success path errorMsg is the empty string rather than null.
     */
    public GetLastSyncTimeCacheResult(boolean isSuccess, long lastSyncTime) {
        this(isSuccess,  "",lastSyncTime);
    }

    public GetLastSyncTimeCacheResult(boolean isSuccess, String errorMsg,long lastSyncTime) {
        this.isSuccess = isSuccess;
        this.lastSyncTime = lastSyncTime;
        this.errorMsg = errorMsg;

    }
}
