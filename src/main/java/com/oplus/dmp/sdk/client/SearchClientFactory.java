/*
 * Builds a SearchClient only for a non-empty resource and a positive API version, and otherwise
 * returns null; packageName is passed on unchecked.
 */
package com.oplus.dmp.sdk.client;

import android.text.TextUtils;

/**
 * Creates the {@link SearchClient} of one resource for the API version matched with the engine.
 */
public class SearchClientFactory {
    public SearchClient create(String packageName, String resource, int apiVersion) {
        if (TextUtils.isEmpty(resource) || apiVersion < 1) {
            return null;
        }
        return new SearchClient(packageName, resource, apiVersion);
    }
}
