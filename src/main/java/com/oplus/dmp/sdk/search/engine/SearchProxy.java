/*
 * Sends search and document queries to a search service through SearchServiceProxy, always at the
 * "customQuery" path, and returns the resulting cursors. Each request is packed into a Bundle.
 * search serializes a StandardSearchRequest to JSON and adds the index, API version and calling
 * package. queryDocuments instead wraps a method name and the index name around a nested data
 * bundle. A null response, or one with no columns, is logged and returned as null.
 */
package com.oplus.dmp.sdk.search.engine;

import android.database.Cursor;
import android.os.Bundle;

import com.oplus.dmp.sdk.GlobalContext;
import com.oplus.dmp.sdk.client.SearchClient;
import com.oplus.dmp.sdk.common.log.Logger;
import com.oplus.dmp.sdk.common.utils.CursorUtils;
import com.oplus.dmp.sdk.common.utils.GsonHelper;
import com.oplus.dmp.sdk.connector.SearchServiceProxy;
import com.oplus.dmp.sdk.index.IndexProxy;
import com.oplus.dmp.sdk.index.config.DataType;
import com.oplus.dmp.sdk.index.config.IndexConfig;
import com.oplus.dmp.sdk.search.RawDocument;

public class SearchProxy extends BaseSearchProxy {
    private static final String TAG = "SearchProxy";
    /**
     * The index name and API version are fixed at construction and stamped into every request this
     * proxy builds.
     */
    public final int mApiVersion;
    private final SearchClient mSearchClient;
    public final SearchServiceProxy mConnector;
    public final String mIndexName;

    public SearchProxy(SearchClient searchClient, String indexName, int apiVersion) {
        this.mSearchClient = searchClient;
        this.mIndexName = indexName;
        // Each proxy instance creates its own connector.
        this.mConnector = new SearchServiceProxy();
        this.mApiVersion = apiVersion;
    }

    /**
     * Sends the raw text under "request" with no method or index envelope. It also fails when the
     * result has no rows, and on success it returns the cursor already moved to its first row,
     * whose first column is logged.
     */
    public Cursor query(String sql) {
        Bundle data = new Bundle();
        data.putString("request", sql);
        Cursor cursor = this.mConnector.query(SearchProxy.SEARCH_PATH_CUSTOM_QUERY, data);
        if (cursor == null || !cursor.moveToFirst() || cursor.getColumnCount() <= 0) {
            Logger.w(TAG, "query failed");
            return null;
        }
        Logger.i(TAG, "query(%s) result:%s", sql, cursor.getString(0));
        return cursor;
    }

    /**
     * Unlike query(String), this does not require a row, so an empty result still comes back
     * wrapped in a CustomCursor.
     */
    public CustomCursor search(SearchRequest request) {
        Bundle data = getSearchBundle(request);
        Cursor cursor = this.mConnector.query(SearchProxy.SEARCH_PATH_CUSTOM_QUERY, data);
        if (cursor != null && cursor.getColumnCount() > 0) {
            return new CustomCursor(cursor);
        }
        Logger.w(TAG, "query failed");
        return null;
    }

    public RawDocument[] queryDocuments() {
        return queryDocuments(-1, -1);
    }

    public RawDocument[] queryDocuments(int offset, int length) {
        Bundle data = new Bundle();
        data.putInt("offset", offset);
        data.putInt("length", length);
        long start = System.currentTimeMillis();
        RawDocument[] rawDocuments = null;
        SearchClient searchClient = this.mSearchClient;
        // The client, its index proxy and the index config must all be present. The config
        // supplies the data type of the "identification" field, which is used to decode column 0.
        if (searchClient == null) {
            Logger.e(TAG, "queryDocuments mSearchClient is null");
            return null;
        }
        IndexProxy indexProxy = searchClient.getIndexProxy();
        if (indexProxy == null) {
            Logger.e(TAG, "queryDocuments indexProxy is null");
            return null;
        }
        IndexConfig indexConfig = indexProxy.getConfig();
        if (indexConfig == null) {
            Logger.e(TAG, "queryDocuments null config");
            return null;
        }
        DataType idType = indexConfig.getFieldDataType("identification");
        // try-with-resources closes the cursor even if reading throws. A null cursor is allowed
        // and is simply not closed.
        try (Cursor cursor = query("queryDocuments", data)) {
            Logger.d(TAG, "query comm cost " + (System.currentTimeMillis() - start));
            if (cursor != null) {
                // The array is sized by the row count. moveToNext expects the cursor to start
                // before the first row, so each row fills one slot in order, with the id decoded
                // from column 0 and a long from column 1.
                rawDocuments = new RawDocument[cursor.getCount()];
                long startTransition = System.currentTimeMillis();
                int i = 0;
                while (cursor.moveToNext()) {
                    rawDocuments[i] = new RawDocument(CursorUtils.getValue(cursor, idType, 0), cursor.getLong(1));
                    i++;
                }
                Logger.d(TAG, "query traverse cursor cost " + (System.currentTimeMillis() - startTransition));
            }
        }
        // Returns null when the cursor is null, and an empty array when the result has zero rows.
        return rawDocuments;
    }

    private Bundle getSearchBundle(SearchRequest request) {
        // Wraps the request in a StandardSearchRequest with this proxy's index and version, then
        // reuses the public overload.
        return getSearchBundle(new StandardSearchRequest(request, this.mIndexName, this.mApiVersion));
    }

    /**
     * The envelope places the method name and index beside the nested "data" bundle.
     */
    private Bundle getInfo(String method, Bundle bundle) {
        Bundle info = new Bundle();
        info.putString("index", this.mIndexName);
        info.putString("method", method);
        info.putBundle("data", bundle);
        return info;
    }

    private Cursor query(String method, Bundle data) {
        Logger.i(TAG, "query method: " + method);
        Cursor cursor = this.mConnector.query(SEARCH_PATH_CUSTOM_QUERY, getInfo(method, data));
        if (cursor == null || cursor.getColumnCount() <= 0) {
            Logger.e(TAG, "query failed");
            return null;
        }
        Logger.i(TAG, "query success, count: " + cursor.getCount());
        return cursor;
    }

    /**
     * "resource" comes from the request's own index field. "requestType" is the simple class name
     * of StandardSearchRequest.
     */
    public Bundle getSearchBundle(StandardSearchRequest request) {
        String str = GsonHelper.toJson(request);
        Bundle bundle = new Bundle();
        bundle.putString("resource", request.mIndex);
        bundle.putString("request", str);
        bundle.putInt("apiVersion", this.mApiVersion);
        bundle.putString("requestType", StandardSearchRequest.class.getSimpleName());
        bundle.putString("callingPackage", GlobalContext.getPackageName());
        return bundle;
    }
}
