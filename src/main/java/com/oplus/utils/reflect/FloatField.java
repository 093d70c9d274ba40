/*
 * Declares a FieldRef over Float whose static default unboxes the cached 0.0F.
 */
package com.oplus.utils.reflect;

public class FloatField extends FieldRef<Float> {

    private static final float defaultValue = (float) cache.get(Float.class);

}
