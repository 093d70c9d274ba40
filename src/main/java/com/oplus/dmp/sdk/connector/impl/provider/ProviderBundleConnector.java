/*
 * Sends requests through ContentProvider call and wraps the returned Bundles as BundleResponse;
 * the sending runs through AbsConnector and Connections.
 */
package com.oplus.dmp.sdk.connector.impl.provider;

import android.os.Bundle;
import android.os.RemoteException;

import com.oplus.dmp.sdk.connector.api.IResponse;
import com.oplus.dmp.sdk.connector.impl.AbsConnector;
import com.oplus.dmp.sdk.connector.impl.BundleResponse;

/**
 * Bundle connector
 */
public class ProviderBundleConnector extends AbsConnector<Bundle> {

    public ProviderBundleConnector(String authority, String path) {
        super(new ProviderSite(authority, path));
    }

    @Override
    public Bundle call(String method, Bundle args) throws IllegalStateException, RemoteException {
        // The site's path fills the call's method slot and the request method fills its arg slot.
        // Exceptions propagate so that Connections can map them to codes.
        return ContentProviderCalling
                .callWithException(getSite().getAuthority(), getSite().getPath(), method, args);
    }

    @Override
    public IResponse.IWrapper<Bundle> getResponseWrapper() {
        return new BundleResponse.ResponseWrapper();
    }
}
