/*
 * Stores a provider authority and a path segment and builds content-scheme URIs from them for the
 * cursor connector.
 */
package com.oplus.dmp.sdk.connector.impl.provider;

import android.content.ContentResolver;
import android.net.Uri;
import android.text.TextUtils;

import com.oplus.dmp.sdk.connector.api.ISite;

/**
 * Provider site
 */
public class ProviderSite implements ISite {
    private final String mAuthority;
    private final String mMethod;
    public ProviderSite(String authority, String method) {
        mAuthority = authority;
        mMethod = method;
    }

    @Override
    public String getAuthority() {
        return mAuthority;
    }

    @Override
    public String getPath() {
        return mMethod;
    }

    @Override
    public String getSchema() {
        return ContentResolver.SCHEME_CONTENT;
    }

    /**
     *
     * @param method build uri by method
     * @return uri
     */
    public Uri buildUri(String method) {
        Uri.Builder builder = new Uri.Builder()
                .scheme(getSchema())
                .authority(getAuthority());

        if (!TextUtils.isEmpty(getPath())) {
            builder.appendPath(getPath());
        }
        if (!TextUtils.isEmpty(method)) {
            builder.appendPath(method);
        }
        return builder.build();
    }
}
