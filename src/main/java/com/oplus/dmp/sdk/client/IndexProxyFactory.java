/*
 * Maps an engine API version to the index proxy class for it, so callers build their index proxy
 * through one switch.
 */
package com.oplus.dmp.sdk.client;

import com.oplus.dmp.sdk.index.IndexProxy;
import com.oplus.dmp.sdk.index.IndexProxyV2;
import com.oplus.dmp.sdk.index.IndexProxyV3;
import com.oplus.dmp.sdk.index.IndexProxyV4;
import com.oplus.dmp.sdk.index.IndexProxyV5;

/**
 * Picks the {@link IndexProxy} generation that matches the engine's API version.
 */
public class IndexProxyFactory {
    public IndexProxy create(String indexFullName, int apiVersion) {
        switch (apiVersion) {
            case 1:
                return new IndexProxy(indexFullName);
            case 2:
                return new IndexProxyV2(indexFullName);
            case 3:
                return new IndexProxyV3(indexFullName);
            case 4:
                return new IndexProxyV4(indexFullName);
            default:
                // Every version above 4 shares the newest proxy, so 7 gives IndexProxyV5; zero and
                // negative versions give null.
                return apiVersion >= 5 ? new IndexProxyV5(indexFullName) : null;
        }
    }
}
