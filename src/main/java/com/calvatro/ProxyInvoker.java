/*
 * Adapts a ProxyOwner to a no-argument Kotlin function; every invoke returns ProxyOwner.resolve on
 * the owner.
 */
package com.calvatro;

import kotlin.jvm.functions.Function0;

class ProxyInvoker implements Function0 {
    private final ProxyOwner owner;

    public ProxyInvoker(ProxyOwner owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        return ProxyOwner.resolve(this.owner);
    }
}
