/*
 * Zero-argument function that, on each invoke, passes the held owner to the static
 * ReferenceOwner.resolve and returns the result.
 */
package com.calvatro;

import kotlin.jvm.functions.Function0;

class ReferenceInvoker implements Function0 {
    private final ReferenceOwner owner;

    public ReferenceInvoker(ReferenceOwner owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        return ReferenceOwner.resolve(owner);
    }
}
