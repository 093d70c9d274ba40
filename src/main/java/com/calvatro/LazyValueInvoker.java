/*
 * Function0 whose every invoke passes the owner captured at construction to
 * LazyValueOwner.computeValue and returns its result.
 */
package com.calvatro;

import kotlin.jvm.functions.Function0;

class LazyValueInvoker implements Function0 {

    private final LazyValueOwner owner;

    public LazyValueInvoker(LazyValueOwner owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        return LazyValueOwner.computeValue(this.owner);
    }
}
