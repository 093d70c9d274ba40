/*
 * Ranks SDK log severities by an int so a message level can be compared with a threshold.
 */
package com.heytap.cloudkit.libcommon.config;

/**
 * SDK log levels; a message is logged when its level is at least the configured one. LEVEL_NONE
 * is above every message level, so it logs nothing.
 */
public enum CloudLogLevel {
    LEVEL_VERBOSE(1),
    LEVEL_DEBUG(2),
    LEVEL_INFO(3),
    LEVEL_WARNING(4),
    LEVEL_ERROR(5),
    LEVEL_NONE(6);

    /**
     * E.g. with LEVEL_INFO (3) set, LEVEL_WARNING (4) logs and LEVEL_DEBUG (2) doesn't.
     */
    public final int logLevel;

    CloudLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }
}
