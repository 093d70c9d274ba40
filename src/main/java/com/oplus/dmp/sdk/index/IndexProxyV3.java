/*
 * Adds nothing to IndexProxyV2; the constructor only passes on the resource.
 */
package com.oplus.dmp.sdk.index;

public class IndexProxyV3 extends IndexProxyV2 {
    public IndexProxyV3(String resource) {
        super(resource);
    }
}
