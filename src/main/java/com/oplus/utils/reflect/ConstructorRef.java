/*
 * Wraps a reflective Constructor: getType reports the constructor's declaring class, and a null
 * constructor marks the reference empty, which makes getType return null.
 */
package com.oplus.utils.reflect;

import java.lang.reflect.Constructor;

public class ConstructorRef<T> extends RefBase<T> {

    private Constructor<?> constructor;

    @Override
    public Class<?> getType() {
        if (isEmpty()) {
            return null;
        }
        return constructor.getDeclaringClass();
    }

    @Override
    public boolean isEmpty() {
        return constructor == null;
    }

}
