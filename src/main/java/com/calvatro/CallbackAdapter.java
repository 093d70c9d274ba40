/*
 * Adapts a one-argument function: invoke casts its argument to CallbackOwner.Item and passes it,
 * with the held owner, to the static onItem.
 */
package com.calvatro;

class CallbackAdapter implements Function1 {
    private final CallbackOwner owner;

    public CallbackAdapter(CallbackOwner owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke(Object p1) {
        return CallbackOwner.onItem(owner, (CallbackOwner.Item) p1);
    }
}
