/*
 * Final class in the chain; the resource passes through every parent constructor.
 */
package com.oplus.dmp.sdk.index;

public final class IndexProxyV5 extends IndexProxyV4 {
    public IndexProxyV5(String resource) {
        super(resource);
    }
}
