/*
 * Each constant carries a fixed wire string returned by getType, for example HAS_DATA gives
 * "hasData", so renaming a constant leaves what is sent unchanged.
 */
package com.heytap.cloudkit.libsync.metadata.helper;

/**
 * Why a metadata backup is started; the type is sent to the server as requestSource.
 */
public enum CloudBackupRequestSource {
    MANUAL("manual"), AUTO("auto"), HAS_DATA("hasData");

    private final String type;

    CloudBackupRequestSource(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
