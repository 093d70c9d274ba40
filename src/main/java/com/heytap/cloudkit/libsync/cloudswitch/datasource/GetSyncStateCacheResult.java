/*
 * Immutable result of reading a cached sync state: a success flag, the state, and an error
 * message. The failure path supplies CloudSyncState.DEFAULT as the state.
 */
package com.heytap.cloudkit.libsync.cloudswitch.datasource;

import com.heytap.cloudkit.libsync.cloudswitch.bean.CloudSyncState;

public class GetSyncStateCacheResult {

    public final boolean isSuccess;
    public final CloudSyncState cloudSyncState;
    public final String errorMsg;

    /**
     * On the success path errorMsg is the empty string rather than null.
     */
    public GetSyncStateCacheResult(boolean isSuccess, CloudSyncState cloudSyncState) {
        this(isSuccess,  "",cloudSyncState);
    }

    public GetSyncStateCacheResult(boolean isSuccess, String errorMsg,CloudSyncState cloudSyncState) {
        this.isSuccess = isSuccess;
        this.cloudSyncState = cloudSyncState;
        this.errorMsg = errorMsg;

    }
}
