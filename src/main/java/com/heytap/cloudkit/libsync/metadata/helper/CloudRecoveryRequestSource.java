/*
 * Six constants, each bound to a camel-case string by getType; for example PUSH_FULL_RECOVERY
 * gives "pushFullRecovery" and START_APP gives "startApp", independent of the constant names.
 */
package com.heytap.cloudkit.libsync.metadata.helper;

/**
 * Why a metadata recovery is started; the type is sent to the server as requestSource.
 */
public enum CloudRecoveryRequestSource {
    MANUAL("manual"), START_APP("startApp"), PUSH("push"), PUSH_FULL_RECOVERY("pushFullRecovery"), OTHERS("others"), HAS_DATA("hasData");

    private final String type;

    CloudRecoveryRequestSource(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
