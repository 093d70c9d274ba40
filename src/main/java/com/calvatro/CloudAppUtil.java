// The cloud sync SDK's app check (CloudAppUtil), missing from the first commit: written from its callers.
package com.calvatro;

/**
 * Whether the running app is the cloud service app itself; the SDK here always runs inside a client
 * app.
 */
public final class CloudAppUtil {
    private CloudAppUtil() {
    }

    /**
     * Always returns false, so any caller branch that needs the main app is never taken.
     */
    public static boolean isMainApp() {
        return false;
    }
}
