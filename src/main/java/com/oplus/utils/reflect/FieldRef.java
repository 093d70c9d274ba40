/*
 * Base class for field references: the package-visible field is read directly by subclasses such
 * as IntField, and a null field makes the reference empty and getType null.
 */
package com.oplus.utils.reflect;

import java.lang.reflect.Field;

abstract class FieldRef<T> extends RefBase<T> {
     Field field;

    @Override
    public Class<?> getType() {
        if (isEmpty()) {
            return null;
        }
        return field.getDeclaringClass();
    }

    @Override
    public boolean isEmpty() {
        return field == null;
    }
}
