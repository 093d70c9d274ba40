/*
 * Exposes AbstractResolvableFuture through a static factory and makes set public, so any caller
 * can complete the future with a value.
 */
package com.calvatro;

import androidx.concurrent.futures.AbstractResolvableFuture;

public final class ResolvableFuture<V> extends AbstractResolvableFuture<V> {
    private ResolvableFuture() {}

    public static <V> ResolvableFuture<V> create() {
        return new ResolvableFuture<V>();
    }

    @Override
    public boolean set(V result) {
        return super.set(result);
    }
}
