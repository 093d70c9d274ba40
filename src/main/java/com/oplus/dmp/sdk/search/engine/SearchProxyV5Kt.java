/*
 * Holds only a private log tag string named for SearchProxyV5.
 */
package com.oplus.dmp.sdk.search.engine;

public final class SearchProxyV5Kt {
    private static final String TAG = "SearchProxyV5";
}
