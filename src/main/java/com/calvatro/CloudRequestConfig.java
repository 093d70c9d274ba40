// The cloud sync SDK's CTA request switch (CloudRequestConfig), missing from the first commit: written from its callers.
package com.calvatro;

/**
 * Whether the SDK may use the network at all (the user's consent); off until the app turns it on.
 */
public final class CloudRequestConfig {
    /**
     * volatile makes a value set on one thread visible to later reads on other threads without
     * locking; it starts false, so isEnableRequest reports false until setEnableRequest(true)
     * runs.
     */
    private static volatile boolean enableRequest;

    private CloudRequestConfig() {
    }

    public static void setEnableRequest(boolean enable) {
        enableRequest = enable;
    }

    public static boolean isEnableRequest() {
        return enableRequest;
    }
}
