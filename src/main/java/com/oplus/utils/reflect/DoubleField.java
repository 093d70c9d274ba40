/*
 * Declares a FieldRef over Double whose static default unboxes the cached 0.0.
 */
package com.oplus.utils.reflect;

public class DoubleField extends FieldRef<Double> {

    private static final double defaultValue = (double) cache.get(Double.class);

}
