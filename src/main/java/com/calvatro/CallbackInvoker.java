/*
 * Forwards each invoke, with its argument cast to Element2, to QueryOwner.query along with the
 * held owner.
 */
package com.calvatro;

class CallbackInvoker implements Function1 {
    private final QueryOwner owner;

    public CallbackInvoker(QueryOwner owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke(Object value) {
        return QueryOwner.query(this.owner, (Element2)value);
    }
}
