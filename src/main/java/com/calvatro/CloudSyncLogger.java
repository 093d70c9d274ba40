// The cloud sync SDK's file log hook (CloudSyncLogger), missing from the first commit: written from its callers.
package com.calvatro;

/**
 * Receives the SDK's log lines to keep them in the app's own log.
 */
public interface CloudSyncLogger {
    /**
     * Called once per log line with its level, tag and text; where the line is kept is up to the
     * implementation.
     */
    void log(int level, String tag, String msg);
}
