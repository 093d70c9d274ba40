package com.oplus.dmp.sdk.connector.impl.provider;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.oplus.dmp.sdk.common.log.Logger;
import com.oplus.dmp.sdk.connector.api.IResponse;
import com.oplus.dmp.sdk.connector.impl.AbsConnector;
import com.oplus.dmp.sdk.connector.impl.CursorResponse;

/**
 * Cursor connector
 */
public class ProviderCursorConnector extends AbsConnector<Cursor> {
    private static final String TAG = ProviderCursorConnector.class.getSimpleName();

    public ProviderCursorConnector(String authority, String path) {
        super(new ProviderSite(authority, path));
    }

    @Override
    public Cursor call(String method, Bundle args) throws IllegalStateException, RemoteException {
        // The cast holds because the constructor always supplies a ProviderSite.
        Uri queryUri = ((ProviderSite) getSite()).buildUri(method);
        Logger.d(TAG, "call, queryUri: " + queryUri);
        // A null projection requests all columns. Exceptions propagate so that Connections can
        // turn them into codes 200, 300 or 360.
        return ContentProviderQuery.queryWithException(queryUri, null, args);
    }

    @Override
    public IResponse.IWrapper<Cursor> getResponseWrapper() {
        return new CursorResponse.ResponseWrapper();
    }
}
