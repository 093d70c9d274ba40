/*
 * Maps an engine API version to the search proxy class for it, and hands each proxy the client,
 * the index name and the version.
 */
package com.oplus.dmp.sdk.client;

import com.oplus.dmp.sdk.search.engine.SearchProxy;
import com.oplus.dmp.sdk.search.engine.SearchProxyV2;
import com.oplus.dmp.sdk.search.engine.SearchProxyV3;
import com.oplus.dmp.sdk.search.engine.SearchProxyV4;
import com.oplus.dmp.sdk.search.engine.SearchProxyV5;

/**
 * Picks the {@link SearchProxy} generation that matches the engine's API version.
 */
public class SearchProxyFactory {
    public SearchProxy create(SearchClient client, String indexFullName, int apiVersion) {
        switch (apiVersion) {
            case 1:
                return new SearchProxy(client, indexFullName, apiVersion);
            case 2:
                return new SearchProxyV2(client, indexFullName, apiVersion);
            case 3:
                return new SearchProxyV3(client, indexFullName, apiVersion);
            case 4:
                return new SearchProxyV4(client, indexFullName, apiVersion);
            default:
                // Versions above 4 get SearchProxyV5 but keep their own number, so 6 builds a V5
                // proxy that is told 6; zero or a negative version gives null.
                return apiVersion >= 5 ? new SearchProxyV5(client, indexFullName, apiVersion) : null;
        }
    }
}
