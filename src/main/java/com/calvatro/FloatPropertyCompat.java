/*
 * Adapts an android.util.FloatProperty to this abstract get/set pair, keeping the property's name
 * in mPropertyName.
 */
package com.calvatro;

import android.util.FloatProperty;

public abstract class FloatPropertyCompat<T> {
    final String mPropertyName;

    public abstract float getValue(T t);

    public abstract void setValue(T t, float f);

    public FloatPropertyCompat(String str) {
        this.mPropertyName = str;
    }

    public static <T> FloatPropertyCompat<T> createFloatPropertyCompat(final FloatProperty<T> floatProperty) {
        return new FloatPropertyCompat<T>(floatProperty.getName()) {
            @Override
            public float getValue(T t) {
                // Property.get returns a boxed Float, which is unboxed here.
                return ((Float) floatProperty.get(t)).floatValue();
            }

            @Override
            public void setValue(T t, float f) {
                // FloatProperty.setValue takes a primitive float, so writes avoid boxing.
                floatProperty.setValue(t, f);
            }
        };
    }
}
