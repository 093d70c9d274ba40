/*
 * Adds nothing to SearchProxyV2; its constructor passes the client, index and version straight
 * through.
 */
package com.oplus.dmp.sdk.search.engine;

import com.oplus.dmp.sdk.client.SearchClient;

public class SearchProxyV3 extends SearchProxyV2 {
    public SearchProxyV3(SearchClient searchClient, String indexName, int apiVersion) {
        super(searchClient, indexName, apiVersion);
    }
}
