// The cloud sync SDK's server host table (CloudHosts), missing from the first commit: written from its callers.
package com.calvatro;

/**
 * Base URLs of the sync server per environment. Every environment points at the server named by
 * the setting "cloudkit.server.url" (a system property), by default the local sync server stand-in
 * on this machine.
 */
public final class CloudHosts {
    /** The setting that points the SDK at a sync server. */
    public static final String SERVER_URL_PROPERTY = "cloudkit.server.url";
    private static final String DEFAULT_SERVER_URL = "http://localhost:18600";

    /**
     * All six environment constants read the setting once, when the class loads. Setting the
     * property later changes what serverUrl() returns but not these constants.
     */
    public static final String RELEASE_CN_HOST = serverUrl();
    public static final String RELEASE_OVERSEAS_HOST = serverUrl();
    public static final String TEST_HOST = serverUrl();
    public static final String DEV_HOST = serverUrl();
    public static final String PRE_CN_HOST = serverUrl();
    public static final String PRE_OVERSEAS_HOST = serverUrl();

    private CloudHosts() {
    }

    /**
     * Reads the property on every call and falls back to the default URL when it is unset.
     */
    public static String serverUrl() {
        return System.getProperty(SERVER_URL_PROPERTY, DEFAULT_SERVER_URL);
    }
}
