// The cloud sync SDK's server marker store (CloudMgcManager), missing from the first commit: written from its callers.
package com.calvatro;

/**
 * Keeps the last "mgc" marker the server sent; it goes back to the server in request headers.
 */
public final class CloudMgcManager {
    /**
     * volatile, so a marker set on one thread is seen at once by the thread building the next
     * request. It starts empty and never holds null.
     */
    private static volatile String mgc = "";

    private CloudMgcManager() {
    }

    /**
     * A null value clears the marker to the empty string.
     */
    public static void setMgc(String value) {
        mgc = value == null ? "" : value;
    }

    public static String getMgc() {
        return mgc;
    }
}
