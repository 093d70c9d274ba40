/*
 * Result of a sync-state query: the CloudKit error and an integer state that stays 0 when only the
 * error is given.
 */
package com.heytap.cloudkit.libsync.cloudswitch.bean;

import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;

public class GetSyncStateResult {
    public final CloudKitError cloudKitError;
    public int syncState;

    public GetSyncStateResult(CloudKitError cloudKitError) {
        this.cloudKitError = cloudKitError;
    }

    public GetSyncStateResult(CloudKitError cloudKitError, int syncState) {
        this.cloudKitError = cloudKitError;
        this.syncState = syncState;
    }

}
