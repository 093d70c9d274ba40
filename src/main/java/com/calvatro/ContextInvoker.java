/*
 * Adapts DescriptorOwner.resolveInScope to UnaryFunction, passing the stored owner and the
 * argument cast to MemberLookupScope.
 */
package com.calvatro;

class ContextInvoker implements UnaryFunction {
    private final DescriptorOwner function;

    public ContextInvoker(DescriptorOwner function) {
        this.function = function;
    }

    @Override
    public Object invoke(Object obj) {
        return DescriptorOwner.resolveInScope(function, (MemberLookupScope) obj);
    }
}
