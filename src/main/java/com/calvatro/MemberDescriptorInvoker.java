/*
 * UnaryFunction bound to one ClassDescriptor: each invoke casts its argument to
 * CallableMemberDescriptor and returns MemberDescriptorFunctions.apply with the bound descriptor.
 * Arguments of other types fail the cast with ClassCastException.
 */
package com.calvatro;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;

class MemberDescriptorInvoker implements UnaryFunction {

    private final ClassDescriptor descriptor;

    public MemberDescriptorInvoker(ClassDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public Object invoke(Object obj) {
        return MemberDescriptorFunctions.apply(this.descriptor, (CallableMemberDescriptor) obj);
    }
}
