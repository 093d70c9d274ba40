/*
 * Holds API versions one through five in ascending order; it cannot be instantiated.
 */
package com.oplus.dmp.sdk.version;

/**
 * API versions of the search engine protocol that this SDK speaks.
 */
public final class VersionProtocol {
    public static final int[] API_VERSIONS = {1, 2, 3, 4, 5};

    private VersionProtocol() {
    }
}
