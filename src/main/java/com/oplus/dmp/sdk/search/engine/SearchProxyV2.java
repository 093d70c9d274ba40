/*
 * Adds a search overload that takes an already built StandardSearchRequest. It stamps this proxy's
 * index name and API version onto that object, which changes the caller's request, then sends it.
 * The result is a CustomCursor, or null when the response is null or has no columns.
 */
package com.oplus.dmp.sdk.search.engine;

import android.database.Cursor;
import android.os.Bundle;

import com.oplus.dmp.sdk.client.SearchClient;
import com.oplus.dmp.sdk.common.log.Logger;

public class SearchProxyV2 extends SearchProxy {
    private static final String TAG = "SearchProxyV2";

    public SearchProxyV2(SearchClient searchClient, String indexName, int apiVersion) {
        super(searchClient, indexName, apiVersion);
    }

    public CustomCursor search(StandardSearchRequest request) {
        // Overwrites any index or version the caller had set on the request.
        request.mIndex = this.mIndexName;
        request.mApiVersion = this.mApiVersion;
        Bundle data = getSearchBundle(request);
        Cursor cursor = this.mConnector.query(SEARCH_PATH_CUSTOM_QUERY, data);
        if (cursor != null && cursor.getColumnCount() > 0) {
            return new CustomCursor(cursor);
        }
        Logger.w(TAG, "query failed");
        return null;
    }
}
