/*
 * Holds the provider path and the request key name shared by the search proxies.
 */
package com.oplus.dmp.sdk.search.engine;

public abstract class BaseSearchProxy {
    public static final String SEARCH_PATH_CUSTOM_QUERY = "customQuery";
    public static final String SEARCH_REQUEST_KEY = "searchRequest";
}
