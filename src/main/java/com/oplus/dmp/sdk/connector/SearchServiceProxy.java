/*
 * Runs search queries against the remote "search" endpoint through a Cursor-returning content
 * provider connector.
 */
package com.oplus.dmp.sdk.connector;

import android.database.Cursor;
import android.os.Bundle;

import com.oplus.dmp.sdk.connector.impl.AbsConnector;
import com.oplus.dmp.sdk.connector.impl.provider.ProviderCursorConnector;

/**
 * SearchServiceProxy.
 *
 */
public class SearchServiceProxy {
    private final AbsConnector<Cursor> mConnectorImpl =
            new ProviderCursorConnector("com.oplus.dmp.server", "search");

    /**
     * The query string is passed as the connector's method argument, with the extras alongside it.
     */
    public Cursor query(String query, Bundle extras) {
        return mConnectorImpl.request(query, extras);
    }
}
