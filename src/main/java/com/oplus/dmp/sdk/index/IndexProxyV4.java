/*
 * Adds nothing to IndexProxyV3 and only passes the resource up.
 */
package com.oplus.dmp.sdk.index;

public class IndexProxyV4 extends IndexProxyV3 {
    public IndexProxyV4(String resource) {
        super(resource);
    }
}
