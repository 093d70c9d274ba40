// The cloud sync SDK's switch report flag (ReportSwitchHelper), missing from the first commit: written from its callers.
package com.calvatro;

/**
 * Whether switch changes are to be reported to the server.
 */
public final class ReportSwitchHelper {
    /**
     * Starts false. Volatile, so a value set on one thread is seen by isEnabled on any other
     * without locking.
     */
    private static volatile boolean enabled;

    private ReportSwitchHelper() {
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
