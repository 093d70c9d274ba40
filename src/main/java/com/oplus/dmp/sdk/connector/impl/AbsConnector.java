package com.oplus.dmp.sdk.connector.impl;

import android.os.Bundle;

import com.oplus.dmp.sdk.connector.api.IChannel;
import com.oplus.dmp.sdk.connector.api.IConnect;
import com.oplus.dmp.sdk.connector.api.IResponse;
import com.oplus.dmp.sdk.connector.api.ISite;

/**
 * Abstract class for connector
 * @param <R> response type
 */
public abstract class AbsConnector<R> implements IChannel<R>, IConnect<R> {

    private final ISite mSite;

    public AbsConnector(ISite siteInfo) {
        this.mSite = siteInfo;
    }

    @Override
    public ISite getSite() {
        return mSite;
    }

    /**
     * connect method, and return the data without response state.
     * @param method method name
     * @param args call args
     * @return response data
     */
    @Override
    public final R request(String method, Bundle args) {
        // The body is null on every failure path, so callers of this method lose the code and
        // message.
        return requestWithStatus(method, args).getBody();
    }

    /**
     * requestWithStatus method, and return the data with response state.
     * @param method method name
     * @param args call args
     * @return response data
     */
    @Override
    public final IResponse<R> requestWithStatus(String method, Bundle args) {
        // All calls go through Connections, which turns exceptions and null results into a
        // response; only a missing wrapper throws.
        return Connections.connect(this, method, args);
    }
}
