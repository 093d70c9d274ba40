/*
 * Holds the state shared by reflective references: a value returned as the last-resort result, a
 * fallback object used in place of a target of the wrong type, and a static table of boxed zeros
 * that the typed field subclasses unbox. Subclasses supply getType, and checkValue depends on it.
 */
package com.oplus.utils.reflect;

import java.util.HashMap;

abstract class RefBase<T> implements RefTarget {
    private T value;
    private Object fallback;
    // Default values for the boxed primitive types
    static final HashMap<Class<?>, Object> cache = new HashMap<>();

    static {
        cache.put(Integer.class, 0);
        cache.put(Short.class, (short) 0);
        cache.put(Long.class, 0L);
        cache.put(Float.class, 0.0F);
        cache.put(Double.class, 0.0D);
        cache.put(Boolean.class, false);
        cache.put(Byte.class, (byte) 0);
        cache.put(Character.class, (char) 0);
    }

    @Override
    public void setFallback(Object fallback) {
        this.fallback = fallback;
    }

    // Returns the value if it fits the declaring class, otherwise the fallback
    Object checkValue(Object value) {
        if (value == null) {
            return null;
        }
        Class<?> type = getType();
        if (type != null) {
            Class<?> valueType = value.getClass();
            if (type == valueType) {
                return value;
            }
            // Example: if getType returns View and the target is a Button, the classes differ but
            // View is assignable from Button, so the target is kept; a String target, or any
            // target when the reference is empty, yields the fallback.
            if (type.isAssignableFrom(valueType)) {
                return value;
            }
        }
        return fallback;
    }

    T getValue() {
        return value;
    }
}
