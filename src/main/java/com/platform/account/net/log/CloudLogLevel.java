/*
 * Orders log levels by number, verbose lowest; LEVEL_NONE's 100 sits above all the others.
 */
package com.platform.account.net.log;

/**
 * Log level of the account network library.
 */
public enum CloudLogLevel {
    LEVEL_VERBOSE(2), LEVEL_DEBUG(3), LEVEL_INFO(4), LEVEL_WARNING(5), LEVEL_ERROR(6), LEVEL_NONE(100);

    public final int logLevel;

    CloudLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }
}
