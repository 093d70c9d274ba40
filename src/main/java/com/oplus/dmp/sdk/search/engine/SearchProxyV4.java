/*
 * Adds nothing to SearchProxyV3; its constructor only forwards its three arguments.
 */
package com.oplus.dmp.sdk.search.engine;

import com.oplus.dmp.sdk.client.SearchClient;

public class SearchProxyV4 extends SearchProxyV3 {
    public SearchProxyV4(SearchClient client, String index, int apiVersion) {
        super(client, index, apiVersion);
    }
}
