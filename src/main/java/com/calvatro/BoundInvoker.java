/*
 * Implements lp0 by handing each payload, together with the stored target, to
 * TargetDispatcher.dispatch.
 */
package com.calvatro;

class BoundInvoker implements lp0 {
    private final DispatchTarget target;

    public BoundInvoker(DispatchTarget target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object payload) {
        return TargetDispatcher.dispatch(target, payload);
    }
}
