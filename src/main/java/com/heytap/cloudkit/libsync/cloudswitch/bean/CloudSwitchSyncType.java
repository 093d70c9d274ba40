/*
 * Maps the two sync types to fixed integers, 0 for no sync and 1 for synced, read back through
 * getSyncType.
 */
package com.heytap.cloudkit.libsync.cloudswitch.bean;

public enum CloudSwitchSyncType {
    NO_SYNC(0),
    SYNCED(1),
    ;

    private final int syncType;

    CloudSwitchSyncType(int syncType) {
        this.syncType = syncType;
    }

    public int getSyncType() {
        return syncType;
    }
}
