/*
 * Maps sync progress to the integer codes 0, 1 and 2.
 */
package com.heytap.cloudkit.libsync.cloudswitch.bean;

public enum CloudSyncState {
    DEFAULT(0),
    START(1),
    FINISH(2),
    ;

    public final int state;

    CloudSyncState(int state) {
        this.state = state;
    }

    /**
     * Linear scan over the three values; a code that matches none of them, such as 5, falls back
     * to DEFAULT rather than null.
     */
    public static CloudSyncState getCloudSyncState(int state) {
        for (CloudSyncState cloudSyncState : CloudSyncState.values()) {
            if (cloudSyncState.state == state) {
                return cloudSyncState;
            }
        }
        return CloudSyncState.DEFAULT;
    }
}
