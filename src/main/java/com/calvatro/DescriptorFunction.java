/*
 * Adapts DescriptorConverter.convert to Function1 by casting its single argument, so any argument
 * of another type throws ClassCastException. A shared instance is provided.
 */
package com.calvatro;

class DescriptorFunction implements Function1 {
    public static final DescriptorFunction instance = new DescriptorFunction();

    public DescriptorFunction() {
    }

    @Override
    public Object invoke(Object capturedVariable) {
        return DescriptorConverter.convert((kotlin.reflect.jvm.internal.impl.descriptors.f) capturedVariable);
    }
}
