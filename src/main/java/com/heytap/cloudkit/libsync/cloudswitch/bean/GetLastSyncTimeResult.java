/*
 * Result of a last-sync-time query: the CloudKit error plus the time, which stays 0 when the
 * one-argument constructor is used.
 */
package com.heytap.cloudkit.libsync.cloudswitch.bean;

import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;

public class GetLastSyncTimeResult {
    public final CloudKitError cloudKitError;
    public long lastSyncTime;

    public GetLastSyncTimeResult(CloudKitError cloudKitError) {
        this.cloudKitError = cloudKitError;
    }

    public GetLastSyncTimeResult(CloudKitError cloudKitError, long lastSyncTime) {
        this.cloudKitError = cloudKitError;
        this.lastSyncTime = lastSyncTime;
    }

}
