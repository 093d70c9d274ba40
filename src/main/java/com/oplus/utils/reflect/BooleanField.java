/*
 * Declares a FieldRef over Boolean whose static default unboxes the cached false.
 */
package com.oplus.utils.reflect;

public class BooleanField extends FieldRef<Boolean> {

    private static final boolean defaultValue = (boolean) cache.get(Boolean.class);

}
