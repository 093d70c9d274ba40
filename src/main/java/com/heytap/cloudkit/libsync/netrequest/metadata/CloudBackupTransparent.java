/*
 * Holds one long, which is 0 until setSysVersion runs. toString renders it, so a version of 42
 * prints as "CloudBackupTransparent{sysVersion=42}".
 */
package com.heytap.cloudkit.libsync.netrequest.metadata;

/**
 * Opaque value sent with a backup batch (as JSON): the sysVersion the batch is based on.
 */
public class CloudBackupTransparent {
    private long sysVersion;

    public long getSysVersion() {
        return sysVersion;
    }

    public void setSysVersion(long sysVersion) {
        this.sysVersion = sysVersion;
    }

    @Override
    public String toString() {
        return "CloudBackupTransparent{sysVersion=" + sysVersion + "}";
    }
}
