/*
 * Stateless UnaryFunction, shared through INSTANCE, that casts its argument to ClassDescriptor and
 * returns DescriptorMapping.transform of it.
 */
package com.calvatro;

class MapFunction implements UnaryFunction {

    public static final MapFunction INSTANCE = new MapFunction();

    public MapFunction() {
    }

    @Override
    public Object invoke(Object obj) {
        return DescriptorMapping.transform((ClassDescriptor) obj);
    }
}
