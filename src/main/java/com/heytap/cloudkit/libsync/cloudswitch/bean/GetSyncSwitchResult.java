/*
 * Result of a sync-switch query: the CloudKit error plus the switch state. The state is 0 unless
 * the two-argument constructor is used, and SwitchState.getSwitchState maps 0 to CLOSE.
 */
package com.heytap.cloudkit.libsync.cloudswitch.bean;

import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;

public class GetSyncSwitchResult {
    public final CloudKitError cloudKitError;
    public int switchState;

    public GetSyncSwitchResult(CloudKitError cloudKitError) {
        this.cloudKitError = cloudKitError;
    }

    public GetSyncSwitchResult(CloudKitError cloudKitError, int switchState) {
        this.cloudKitError = cloudKitError;
        this.switchState = switchState;
    }

    @Override
    public String toString() {
        return "GetSyncSwitchResult{" +
                "cloudKitError=" + cloudKitError +
                ", switchState=" + switchState +
                '}';
    }
}
